// Stand-in for Google Play services' Polyline: a line kept by the GoogleMap stand-in.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Polyline {
    private final GoogleMap map;
    private Object tag;

    public Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        map.getPolylines().remove(this);
    }
}
