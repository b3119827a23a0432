// Stand-in for the MapRadar library (only in code nothing calls): stores its settings; draws nothing.
package com.arsy.maps_library;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public class MapRadar {
    private final GoogleMap map;
    private final LatLng centre;
    private int distance;
    private int duration;
    private int strokeColor;
    private int startColor;
    private int tailColor;
    private float outerTransparency;
    private float radarTransparency;
    private boolean started;

    public MapRadar(GoogleMap map, LatLng centre, Context context) {
        this.map = map;
        this.centre = centre;
    }

    public MapRadar withDistance(int metres) {
        distance = metres;
        return this;
    }

    public MapRadar withClockwiseAnticlockwiseDuration(int seconds) {
        duration = seconds;
        return this;
    }

    public MapRadar withOuterCircleStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MapRadar withRadarColors(int startColor, int tailColor) {
        this.startColor = startColor;
        this.tailColor = tailColor;
        return this;
    }

    public MapRadar withOuterCircleTransparency(float transparency) {
        outerTransparency = transparency;
        return this;
    }

    public MapRadar withRadarTransparency(float transparency) {
        radarTransparency = transparency;
        return this;
    }

    /**
     * Only sets a flag, where the library starts the radar's sweep animation on the map.
     */
    public void startRadarAnimation() {
        started = true;
    }
}
