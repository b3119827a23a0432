/*
 * Plain holder put on a marker's tag and read by InfoWindow.
 */
package com.norlafen.ashtar.map;

public class InfoWindowData {
    public int id;
    public String phone;
    public String name;
    public String img;
}
