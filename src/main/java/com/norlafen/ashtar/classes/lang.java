package com.norlafen.ashtar.classes;

/**
 * The app's language, "ar" or "en".
 */
public class lang {
    public static String lang = "ar";
}
