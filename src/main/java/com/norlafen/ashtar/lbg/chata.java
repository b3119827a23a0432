/*
 * Holds one chat message and renders it as a bubble row. When mtype is "txt", msg is shown as
 * text; any other mtype treats msg as an image path loaded from the server base URL. Messages
 * whose stype is "driver" sit on the left in an incoming bubble with white text, and all others
 * sit on the right in an outgoing bubble.
 */
package com.norlafen.ashtar.lbg;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlafen.ashtar.R;

import java.util.List;

public class chata extends lbgFuncs {

    int id;
    String msg, stype, mtype;

    public chata(int id, String msg, String stype, String mtype) {
        this.stype = stype;
        this.id = id;
        this.msg = msg;
        this.mtype = mtype;
    }

    public static class chatb extends ArrayAdapter<chata> {

        LayoutInflater inflater;
        private Context context;
        private int resource;
        chata item;

        public chatb(Context ctx, int r, List<chata> objs) {
            super(ctx, r, objs);

            resource = r;
            inflater = LayoutInflater.from(ctx);
            context = ctx;
        }

        public View getView(int i, View convertView, ViewGroup g) {
            View r = inflater.inflate(resource, null);

            item = getItem(i);

            loopViews(context, r);

            // mtype and stype must not be null, since equals is called on them directly.
            if (item.mtype.equals("txt")) {
                stxt(R.id.lblMsg, item.msg, r);
                // removeV only sets GONE, so both views stay findable and the lookups and casts
                // below still succeed.
                removeV(r, R.id.img);
            } else {
                removeV(r, R.id.lblMsg);
                simg(context, R.id.img, item.msg, r);
            }

            TextView txt = r.findViewById(R.id.lblMsg);
            // Both views' params are changed even when one is hidden; each view's parent must be a
            // RelativeLayout for these casts to hold.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txt.getLayoutParams();

            ImageView img = r.findViewById(R.id.img);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) img.getLayoutParams();

            // Text color is set only for the driver branch, so outgoing text keeps the color from
            // the layout.
            if (item.stype.equals("driver")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                txt.setTextColor(Color.WHITE);
                txt.setBackgroundResource(R.drawable.incoming_bubble);

                p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                txt.setBackgroundResource(R.drawable.outgoing_bubble);

                p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            txt.setLayoutParams(params);
            img.setLayoutParams(p);

            return r;
        }
    }
}
