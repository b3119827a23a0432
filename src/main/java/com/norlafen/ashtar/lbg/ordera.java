/*
 * Holds one finished or scheduled trip, and its adapter draws each trip as a row. Each row has a
 * status label and colour, the elapsed time since creation, the other party's name, a whole-number
 * price, and start and finish times. A nested list built with loca.locb shows the source and
 * destination. The status is decided by phase first and then overridden by the schedule flag, so
 * the order of those steps matters.
 */
package com.norlafen.ashtar.lbg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norlafen.ashtar.R;
import com.norlafen.ashtar.classes.ExpandableHeightListview;
import com.norlafen.ashtar.classes.force;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class ordera extends lbgFuncs{
    public int id;
    public int schedule;
    public String pic;
    public String date;
    public String serv;
    public int phase;
    public String duration;
    public Date created;
    public double weight;
    public String uname;
    public String city;
    public String time;
    public String km;
    public String paye;
    public String car;
    public String src;
    public String dest;
    public String fdate;
    public int ratecount;
    public String start;
    public String finish;
    public double rating;
    public double price;
    public JSONArray locs;
    /**
     * The positional arguments map to fields in a non-obvious way: s becomes src, n becomes dest,
     * d becomes date, deadline becomes fdate and sch becomes schedule. The fields duration and
     * locs are not assigned here and stay null.
     */
    public ordera(int i, String s,String n,String d,double p,int ph,String uphoto,Date mycr,String se,double wei,String ca,String na,double ra,int rc,String city,String deadline,String mytime,String km_,String payment_type,int sch,String start_date,String end_date) {
        id = i;
        date = d;
        pic = uphoto;
        phase = ph;
        price = p;
        created = mycr;
        serv = se;
        weight = wei;
        car = ca;
        uname = na;
        rating = ra;
        this.city = city;
        ratecount = rc;
        fdate = deadline;
        time = mytime;
        km = km_;
        paye = payment_type;
        src = s;
        dest = n;
        schedule = sch;
        start = start_date;
        finish = end_date;

    }
    public static class orderb extends ArrayAdapter<ordera> {
        private Context context;
        private int resource;
        private LayoutInflater inflater;
        ordera item;
        public orderb(Context context,int resource, List<ordera> objs) {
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

            // Phases 4 and 5 count as completed and get a green colour. Every other phase,
            // including 0 to 3, is labelled canceled in red.
            if (item.phase == 4 || item.phase == 5) {
                stxt(R.id.lblstat,str(context,R.string.completed),v);
                sBgcolor(R.id.btnColor,"#46a900",v );
            } else {
                stxt(R.id.lblstat,str(context,R.string.canceled),v);
                sBgcolor(R.id.btnColor,"#ba4539",v );
            }
            stxt(R.id.lblsince,force.getDateDiff(context,item.created),v);
            stxt(R.id.lbldest,item.uname,v);
            // The cast truncates rather than rounds, so a price of 149.9 shows as 149 followed by
            // a space and the currency string.
            stxt(R.id.lblprice,(int)item.price+" "+str(context, R.string.sar),v);

            // Fixed Arabic prefixes are joined to the raw strings; a null start or finish shows as
            // the text null.
            stxt(R.id.start_date,"توقيت بدأ الرحلة : "+item.start,v);
            stxt(R.id.finish_date,"توقيت إنتهاء الرحلة : "+item.finish,v);

            ExpandableHeightListview listview = v.findViewById(R.id.lstDest);
            // Always exactly two entries, source then destination, both with id 0 and type 0. This
            // keeps the default image background and rows that cannot be clicked.
            List<loca> locations = new ArrayList<>();
            locations.add(new loca(0,item.src,0));
            locations.add(new loca(0,item.dest,0));
            loca.locb adap = new loca.locb(context,R.layout.lbgloc_for_orders,locations) ;
            listview.setAdapter(adap);
            // Keeps the nested list from taking focus, so that it does not take focus or clicks
            // from the outer row.
            listview.setFocusable(false);
            // Runs after the phase branch on purpose: a scheduled trip shows the word scheduled in
            // orange whatever its phase.
            if(item.schedule==1){
                stxt(R.id.lblstat,"scheduled",v);
                sBgcolor(R.id.btnColor,"#F77B0C",v );

            }
            return v;
        }
    }
}
