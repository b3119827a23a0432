/*
 * Holds one location row (id, name, integer type), and its nested adapter turns a list of them
 * into read-only rows that show the name. Type 1 also gets a grey rounded image background.
 */
package com.norlafen.ashtar.lbg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norlafen.ashtar.R;

import java.util.List;

public class loca extends lbgFuncs{
    int type;
    int id;
    String name;
    public loca(int i,String n,int t) {
        type = t;
        id = i;
        name = n;
    }
    /**
     * Static nested adapter. It can call loopViews and stxt without a qualifier only because they
     * are static members reached through loca's superclass lbgFuncs.
     */
    public static class locb extends ArrayAdapter<loca> {
        private Context context;
        private int resource;
        private LayoutInflater inflater;
        loca item;
        public locb(Context context,int resource, List<loca> objs) {
            super(context, resource,objs);
            this.resource = resource;
            this.inflater =  LayoutInflater.from(context);
            this.context = context;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = inflater.inflate(resource,null);
            item = getItem(position);
            loopViews( context, v);
            stxt(R.id.lblname,item.name,v);
            // Only type 1 changes the image background. Any other value keeps the layout default,
            // such as the type-0 source and destination rows that ordera builds.
            if(item.type==1)
                v.findViewById(R.id.img).setBackgroundResource(R.drawable.grey_bold_round_btn);
            return v;
        }

        /**
         * Returning false here and in areAllItemsEnabled makes every row non-clickable and
         * non-selectable.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }
    }
}
