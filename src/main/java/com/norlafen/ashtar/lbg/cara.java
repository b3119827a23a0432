/*
 * Holds one selectable option with an id, name, selected flag and the values maxw, km and hr. carb
 * renders a list of them as rows showing only the name, colored #013257 when selected is 1 and
 * #686868 otherwise.
 */
package com.norlafen.ashtar.lbg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norlafen.ashtar.R;

import java.util.List;

public class cara extends lbgFuncs {

    public int id, selected;
    public String name, maxw;
    public double hr, km;

    /**
     * Arguments come as km then hr, the reverse of the field order.
     */
    public cara(int id, String name, int selected, String maxw, double km, double hr) {
        this.id = id;
        this.name = name;
        this.maxw = maxw;
        this.hr = hr;
        this.km = km;
        this.selected = selected;
    }

    public static class carb extends ArrayAdapter<cara> {

        LayoutInflater inflater;
        private Context context;
        private int resource;
        cara item;

        public carb(Context ctx, int r, List<cara> objs) {
            super(ctx, r, objs);

            resource = r;
            inflater = LayoutInflater.from(ctx);
            context = ctx;
        }

        public View getView(int i, View convertView, ViewGroup g) {
            // A new row is inflated on every call and convertView is ignored; loopViews needs the
            // row to contain a RelativeLayout with id l1.
            View r = inflater.inflate(resource, null);

            item = getItem(i);

            loopViews(context, r);

            stxt(R.id.lblname, item.name, r);

            if (item.selected == 1) stxtcolor(R.id.lblname, "#013257", r);
            else stxtcolor(R.id.lblname, "#686868", r);

            return r;
        }
    }
}
