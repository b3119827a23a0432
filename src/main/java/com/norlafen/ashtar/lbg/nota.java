/*
 * Holds one notification entry and adapts a list of them into rows. Each row is filled with the
 * entry's name, message and picture through the static lbgFuncs helpers. The id, date and type are
 * stored on the entry but are not used by getView.
 */
package com.norlafen.ashtar.lbg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norlafen.ashtar.R;

import java.util.List;

public class nota extends lbgFuncs{
    public int id;
    public String name;
    public String pic;
    public String type;
    public String msg;
    public String date;
    public nota(int i,String n,String m, String d,String p,String t) {
        id = i;
        name = n;
        msg = m;
        date = d;
        pic = p;
        type = t;
    }
    public static class notb extends ArrayAdapter<nota> {
        private Context context;
        private int resource;
        private LayoutInflater inflater;
        /**
         * Set to the current entry on each getView call and overwritten on the next one, so it
         * refers to the right row only during that call.
         */
        nota item;
        public notb(Context context,int resource, List<nota> objs) {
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
            stxt(R.id.lblmsg,item.msg,v);
            simg(context, R.id.img, item.pic, v);
            return v;
        }
    }
}
