/*
 * Shows a list of orders for the signed-in user and lets the user report on any row. Once the view
 * exists, it sends a "forders" request keyed by user.id. chkResponse reads a JSON reply whose
 * "all" array holds entries with "data" and "user" objects, builds one ordera per entry into lst,
 * and binds lst to lstOrders through an ordera.orderb adapter. Tapping a row opens a centered
 * DialogPlus form whose send button shows a message. request() empties the list and sends the same
 * request again two seconds later.
 */
package com.norlafen.ashtar.fragments.orders;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norlafen.ashtar.R;
import com.norlafen.ashtar.classes.force;
import com.norlafen.ashtar.classes.user;
import com.norlafen.ashtar.fragments.frag;
import com.norlafen.ashtar.lbg.ordera;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class forders extends frag {

    /**
     * Created in onViewCreated, so request() and chkResponse need that to have run first, or lst
     * is null.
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
        // The list is looked up through frag's vv view, so fragment_orders_finished must provide a
        // ListView with id lstOrders.
        lstOrders = vv.findViewById(R.id.lstOrders);

        postRequest(false, "forders", "id", user.id + "");

        lstOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every row opens the same dialog; the clicked position and id are not passed on,
                // so the dialog carries no order data.
                showReportDialog();
            }
        });
    }

    public void showReportDialog() {
        // The dialog_report layout must provide txttitle, a RelativeLayout l1 and btnSend, since
        // the lookups below cast and dereference them without null checks.
        DialogPlus pdialog = DialogPlus.newDialog(ctx)
                .setContentHolder(new ViewHolder(R.layout.dialog_report))
                .setGravity(Gravity.CENTER)
                .setMargin(70, 0, 70, 0)
                .create();

        TextView title = (TextView) pdialog.findViewById(R.id.txttitle);
        title.setText("ملاحظات / شكوى ضد سائق");

        RelativeLayout l1 = (RelativeLayout) pdialog.findViewById(R.id.l1);
        force.loopViews(l1);

        pdialog.show();

        // The listener is attached after show().
        pdialog.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler only calls msgs with a fixed text; it reads no field of the form and
                // does not dismiss pdialog.
                msgs("تم ارسال ملاحظاتك للإدارة");
            }
        });
    }

    void request() {
        // Clearing and rebinding empties the visible list at once, so old rows are not shown
        // during the two-second wait before the new request.
        lst.clear();
        lstOrders.setAdapter(new ordera.orderb(ctx, R.layout.order_cell_title, lst));

        // new Handler() binds to the calling thread's Looper, so request() must run on a thread
        // that has one, normally the main thread; the delay is 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                postRequest(false, "forders", "id", user.id + "");
            }
        }, 2000);
    }

    @Override
    public void chkResponse(String resp) {
        // Any exception, such as a missing key or a date that fails to convert, is swallowed and
        // skips the adapter line. Rows added before the failure are left in lst.
        try {
            JSONObject obj = new JSONObject(resp);
            JSONArray arr = obj.getJSONArray("all");
            // An empty "all" array adds nothing, and the adapter below is bound to an empty list.
            // The loop appends, so rows from an earlier reply stay unless request() cleared lst.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject entry = arr.getJSONObject(i);
                JSONObject d = entry.getJSONObject("data");
                JSONObject c = entry.getJSONObject("user");
                // Slots this reply does not supply are filled with "", 0.0 or 0, and odate is
                // passed twice. started_at and finished_at go through force.getDateTime, while
                // created_at uses force.convertStringToDate.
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
                                "",
                                c.getString("name"),
                                0.0,
                                0,
                                "",
                                d.getString("odate"),
                                "",
                                d.getString("odistance"),
                                d.getString("pay"),
                                d.getInt("scheduled"),
                                force.getDateTime(d.getString("started_at")),
                                force.getDateTime(d.getString("finished_at")))
                );

            }
            // A new adapter is created on every reply instead of notifying the old one.
            lstOrders.setAdapter(new ordera.orderb(ctx, R.layout.order_cell_title, lst));
        } catch (Exception e) {
        }
    }

}
