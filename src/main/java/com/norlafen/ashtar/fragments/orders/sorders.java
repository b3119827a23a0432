/*
 * Lists the user's orders with the same flow as forders, but with no row click. onViewCreated
 * sends a "dsorders" request with user.id. chkResponse turns the "all" array of a JSON reply into
 * ordera rows bound to lstOrders. Each entry here must also carry a "car" object, and rows get the
 * car name and schedule_date. request() clears the list and, two seconds later, sends a "sorders"
 * request, a different action from the one sent on creation.
 */
package com.norlafen.ashtar.fragments.orders;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.norlafen.ashtar.R;
import com.norlafen.ashtar.classes.force;
import com.norlafen.ashtar.classes.user;
import com.norlafen.ashtar.fragments.frag;
import com.norlafen.ashtar.lbg.ordera;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class sorders extends frag {

    /**
     * Created in onViewCreated, so request() and chkResponse depend on that having run first.
     */
    List<ordera> lst;
    ListView lstOrders;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) //This is CALLED BEFORE onActivityCreated()
    {
        return inflater.inflate(R.layout.fragment_orders_finished, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lst = new ArrayList<>();
        lstOrders = vv.findViewById(R.id.lstOrders);

        postRequest(false, "dsorders", "id", user.id + "");
    }

    void request() {
        // Clearing and rebinding empties the visible list during the two-second wait.
        lst.clear();
        lstOrders.setAdapter(new ordera.orderb(ctx, R.layout.order_cell_title, lst));

        // The Handler uses the calling thread's Looper, so request() must be called from a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                postRequest(false, "sorders", "id", user.id + "");
            }
        }, 2000);
    }

    @Override
    public void chkResponse(String resp) {
        // Any parse exception is swallowed, so a bad entry silently ends the loop and the adapter
        // is not rebound.
        try {
            JSONObject obj = new JSONObject(resp);
            JSONArray arr = obj.getJSONArray("all");
            // An empty "all" array binds an empty list; rows are appended to whatever lst already
            // holds.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject entry = arr.getJSONObject(i);
                // An entry lacking "car", "data" or "user" throws here and ends the loop.
                JSONObject cc = entry.getJSONObject("car");
                JSONObject d = entry.getJSONObject("data");
                JSONObject c = entry.getJSONObject("user");
                // Unlike forders, the car name and schedule_date fill two slots here; the other
                // unused slots stay "", 0.0 or 0.
                lst.add(new ordera(
                                d.getInt("id"),
                                d.getString("src"),
                                d.getString("dest"),
                                d.getString("odate"),
                                d.getDouble("oprice"),
                                d.getInt("phase"),
                                "",
                                force.convertStringToDate(d.getString("created_at")),
                                "",
                                0.0,
                                cc.getString("name"),
                                c.getString("name"),
                                0.0,
                                0,
                                "",
                                d.getString("odate"),
                                d.getString("schedule_date"),
                                d.getString("odistance"),
                                d.getString("pay"),
                                d.getInt("scheduled"),
                                force.getDateTime(d.getString("started_at")),
                                force.getDateTime(d.getString("finished_at")))
                );

            }
            lstOrders.setAdapter(new ordera.orderb(ctx, R.layout.order_cell_title, lst));
        } catch (Exception e) {
        }
    }

}
