/*
 * Searches places as the rider types: each edit with non-blank text sends an autocomplete request,
 * and each reply rebuilds the list from its predictions. Tapping a row stores the place id and
 * name in trip, sets pin_location.place_is_presented and closes the screen, leaving the map screen
 * to act on them.
 */
package com.norlafen.ashtar.acts.home;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.norlafen.ashtar.R;
import com.norlafen.ashtar.acts.BackAnimation;
import com.norlafen.ashtar.acts.home.aim_location.pin_location;
import com.norlafen.ashtar.classes.MyApplication;
import com.norlafen.ashtar.classes.lang;
import com.norlafen.ashtar.classes.trip;
import com.norlafen.ashtar.classes.user;
import com.norlafen.ashtar.lbg.placea;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Place search: the typed text is sent to place autocomplete; a tapped place is handed back to
 * the map screen, which moves to it on resume.
 */
public class places extends BackAnimation {
    /**
     * Backs the list rows; onItemClick reads position i from here, so it must match the adapter's
     * items.
     */
    List<placea> lst = new ArrayList<>();
    ListView lstPlaces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);
        lstPlaces = findViewById(R.id.lstPlaces);
        lstPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                trip.place_id = lst.get(i).id;
                trip.place_name = lst.get(i).name;
                pin_location.place_is_presented = true;
                finish();
            }
        });
        ((EditText) findViewById(R.id.txtsearch)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Blank or space-only input sends nothing, and the trimmed text is what gets
                // searched.
                if (s.toString().trim().length() > 0)
                    search(s.toString().trim());
            }
        });
    }

    void search(String text) {
        // Uri.encode escapes the text for the query string, so "king road" goes as "king%20road";
        // results come back in the language of lang.lang.
        SimpleMultiPartRequest smr = new SimpleMultiPartRequest(Request.Method.GET,
                user.mapsUrl + "place/autocomplete/json?input=" + Uri.encode(text) + "&key=" + user.api_key + "&language=" + lang.lang,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply without a predictions array throws here, before the list is
                            // cleared, so the previous results stay shown.
                            JSONArray ja = new JSONObject(response).getJSONArray("predictions");
                            // Cleared and refilled on every reply, and a fresh adapter is set each
                            // time so the list shows the newest predictions.
                            lst.clear();
                            for (int i = 0; i < ja.length(); i++)
                                lst.add(new placea(ja.getJSONObject(i).getString("place_id"), ja.getJSONObject(i).getString("description"), "place"));
                            lstPlaces.setAdapter(new placea.fill(ctx, R.layout.lbgplace, lst));
                        } catch (JSONException e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // Sent through the shared queue, but unlike the serv.php requests it is a GET to
        // user.mapsUrl carrying user.api_key.
        MyApplication.getInstance().addToRequestQueue(smr);
    }
}
