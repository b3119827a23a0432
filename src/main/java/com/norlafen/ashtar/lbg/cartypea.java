/*
 * Describes a vehicle type with its passenger range and pricing. fill renders a list of them as
 * rows with a name, a passenger-range line and an image. HorizontalListAdapter reads name, img,
 * car_price_min_cost and selected from the same objects.
 */
package com.norlafen.ashtar.lbg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norlafen.ashtar.R;

import java.util.List;

public class cartypea extends lbgFuncs {

    public int id, selected, from, to;
    public double car_price_km, car_price_base_fare, car_price_min_cost;
    public String name, img;

    /**
     * selected is never set here and so starts at 0; min_cost comes before base_fare in the
     * arguments, unlike the field order.
     */
    public cartypea(int id, String name, String img, int from, int to, double car_price_km, double car_price_min_cost, double car_price_base_fare) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.from = from;
        this.to = to;
        this.car_price_km = car_price_km;
        this.car_price_min_cost = car_price_min_cost;
        this.car_price_base_fare = car_price_base_fare;
    }

    public static class fill extends ArrayAdapter<cartypea> {

        LayoutInflater inflater;
        private int resource;
        cartypea item;
        private Context context;

        public fill(Context ctx, int r, List<cartypea> objs) {
            super(ctx, r, objs);

            resource = r;
            inflater = LayoutInflater.from(ctx);
            context = ctx;
        }

        public View getView(int i, View convertView, ViewGroup g) {
            View r = inflater.inflate(resource, null);

            item = getItem(i);

            loopViews(context, r);

            stxt(R.id.lblname, item.name, r);
            // With from 1 and to 4, this builds "من 1 إلى 4 راكب".
            stxt(R.id.lbldesc, "من " + item.from + " إلى " + item.to + " راكب", r);
            // img is a relative path that simg appends to user.baseUrl.
            simg(context, R.id.img, item.img, r);

            return r;
        }
    }
}
