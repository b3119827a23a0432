package com.norlafen.ashtar.classes;

/**
 * The signed-in rider, kept in SharedPreferences "userData" by force.getUserData/saveUserData.
 * baseUrl, mapsUrl and smsUrl are the settings that point at the backend, Google's web services
 * and the SMS gateway (the server stand-in on this machine by default).
 */
public class user {
    public static String baseUrl = "http://127.0.0.1:8765/";
    public static String mapsUrl = "http://127.0.0.1:8765/maps/api/";
    public static String smsUrl = "http://127.0.0.1:8765/";

    public static String api_key, regid, mobile, email, name, pic, pass, place;
    public static boolean loggedin, exist;
    public static int id;
    public static float balance;
    public static double lat, lng;
}
