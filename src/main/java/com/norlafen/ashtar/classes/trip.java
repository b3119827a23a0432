package com.norlafen.ashtar.classes;

/**
 * The trip being set up or followed. car_id starts as "0" (any car type) until "groups" answers.
 */
public class trip {
    public static String place_id, place_name, order_id, dplace;
    public static String car_id = "0";
    public static double dlat, dlng, distance, price;
    public static double car_price_km, car_price_min_cost, car_price_base_fare;
}
