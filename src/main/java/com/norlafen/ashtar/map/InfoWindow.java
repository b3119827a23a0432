/*
 * Supplies the whole info window for map markers. It picks one layout for markers whose title
 * contains myloc and another layout for the rest. When the adapter was built with the map_info
 * layout id, it fills that window from the InfoWindowData stored as the marker's tag.
 */
package com.norlafen.ashtar.map;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.norlafen.ashtar.R;
import com.norlafen.ashtar.classes.force;

public class InfoWindow implements GoogleMap.InfoWindowAdapter {
    private Context context;
    private int LAYOUT = 0 ;
    /**
     * The context must be an Activity, because getInfoWindow casts it to reach the layout
     * inflater.
     */
    public InfoWindow(Context cont,int lay){

        context = cont;
        LAYOUT  = lay;
    }
    @Override
    public View getInfoWindow(Marker marker) {
        View view = null;
        // A null title is checked before contains, so a marker without a title gets the regular
        // map_info layout.
        if(marker.getTitle()!=null && marker.getTitle().contains("myloc")) {
            view = ((Activity)context).getLayoutInflater().inflate(R.layout.map_info_null, null);
        }else
        {
            view = ((Activity)context).getLayoutInflater().inflate(R.layout.map_info, null);
        }
        // Depends on the constructor argument, not on which layout was just inflated. In this mode
        // every marker's tag must be a non-null InfoWindowData, or the cast or the field reads
        // throw.
        if(LAYOUT ==  R.layout.map_info) {
            force.loopViews((ViewGroup) view.findViewById(R.id.l1));
            TextView title = view.findViewById(R.id.lblname);
            TextView phone = view.findViewById(R.id.lblphone);
            ImageView img = view.findViewById(R.id.img);
            InfoWindowData info = (InfoWindowData) marker.getTag();
            // Null fields leave the layout's own text or image in place.
            if (info.name != null)
                title.setText(info.name);
            if (info.phone != null)
                phone.setText(info.phone);
            if (info.img != null)
                force.simg(img, info.img, context);
        }
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
