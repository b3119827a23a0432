/*
 * Turns a directions JSON reply into one list of points per route: every step polyline of every
 * leg is decoded and appended, in order, to that route's list. A route, leg or step lacking the
 * expected key throws JSONException.
 */
package com.norlafen.ashtar.acts.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a directions reply into one list of points per route; each point has "lat" and "lng".
 */
public class DirectionsJSONParser {
    public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jRoutes = jObject.getJSONArray("routes");
        for (int i = 0; i < jRoutes.length(); i++) {
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
            for (int j = 0; j < jLegs.length(); j++) {
                JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < jSteps.length(); k++)
                    decodePoly(jSteps.getJSONObject(k).getJSONObject("polyline").getString("points"), path);
            }
            routes.add(path);
        }
        return routes;
    }

    /**
     * Google's encoded polyline: each value is a zig-zag signed delta in 5-bit chunks plus 63.
     */
    void decodePoly(String encoded, List<HashMap<String, String>> path) {
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int d = 0; d < 2; d++) {
                // Reads one value: chunks continue while bit 0x20 is set, each adding five bits,
                // and the low bit then gives the sign. "A" is 65 - 63 = 2, giving +1, and "@" is
                // 1, giving -1, so "A@" adds a point at 0.00001, -0.00001.
                int b, shift = 0, result = 0;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                delta[d] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            // Values are deltas from the previous point in this string, so lat and lng accumulate
            // before being scaled by 1E5.
            lat += delta[0];
            lng += delta[1];
            HashMap<String, String> point = new HashMap<>();
            point.put("lat", Double.toString(lat / 1E5));
            point.put("lng", Double.toString(lng / 1E5));
            path.add(point);
        }
    }
}
