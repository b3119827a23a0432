package com.norlafen.ashtar.classes;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Values handed from one screen to the next. markers holds the trip's source marker at index 0
 * and its destination at index 1.
 */
public class temp {
    public static String pin, method;
    public static int picid;
    public static List<Marker> markers = new ArrayList<>();
}
