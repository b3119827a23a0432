package com.norlafen.ashtar.classes;

import com.google.android.gms.maps.model.Polyline;

/**
 * The driver of the current trip. id "0" means no driver has accepted yet.
 */
public class client {
    public static String id = "0";
    public static String name, pic, mobile;
    public static double lat, lng, old_lat, old_lng, bearing;
    public static int phase;
    public static Polyline polyline;
}
