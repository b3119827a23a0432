/*
 * Holds a place with a string id, a name and a string type, and its adapter renders a list of
 * places as rows that show only the name.
 */
package com.norlafen.ashtar.lbg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norlafen.ashtar.R;

import java.util.List;

public class placea extends lbgFuncs{
    String type;
    public String id;
    public String name;
    public placea(String i, String n,String t) {
        type = t;
        id = i;
        name = n;
    }
    /**
     * Each getView call inflates a new row and passes only the place name to stxt. The id and type
     * stay on the entry for whoever reads the selected item.
     */
    public static class fill extends ArrayAdapter<placea> {
        private Context context;
        private int resource;
        private LayoutInflater inflater;
       placea item;
        public fill(Context context,int resource, List<placea> objs) {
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
            return v;
        }

    }
}
