/*
 * Lists the rider's notices: onCreate asks the backend method "nots" for user.id, and chkResponse
 * turns the JSON array reply into rows.
 */
package com.norlafen.ashtar.acts.menu;

import android.os.Bundle;
import android.widget.ListView;

import com.norlafen.ashtar.R;
import com.norlafen.ashtar.acts.BackAnimation;
import com.norlafen.ashtar.classes.user;
import com.norlafen.ashtar.lbg.nota;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The rider's notices from the backend.
 */
public class nots extends BackAnimation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nots);
        changeheader(str(R.string.nots));
        // false: no progress dialog is shown while it loads.
        postRequest(false, "nots", "id", user.id + "");
    }

    @Override
    public void chkResponse(String result) {
        List<nota> lst = new ArrayList<>();
        // Parsing stops at the first bad entry or at a reply that is not an array; entries read
        // before that point are kept, and the adapter is set even when the list is empty.
        try {
            JSONArray arr = new JSONArray(result);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                lst.add(new nota(o.getInt("id"), o.getString("name"), o.getString("msg"), o.getString("date"), o.getString("pic"), o.getString("type")));
            }
        } catch (JSONException e) {
        }
        ((ListView) findViewById(R.id.lstNots)).setAdapter(new nota.notb(ctx, R.layout.lbgnot, lst));
    }
}
