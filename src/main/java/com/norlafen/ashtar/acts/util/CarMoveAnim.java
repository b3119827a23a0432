/*
 * Slides a map marker in a straight line between two positions over a number of seconds and turns
 * it to face the direction of travel; the running animator is returned so the caller can cancel
 * it.
 */
package com.norlafen.ashtar.acts.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.location.Location;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Moves a car marker from one point to the next over the given seconds, turned to its heading.
 */
public class CarMoveAnim {
    public static ValueAnimator startcarAnimation(final Marker marker, GoogleMap map, final LatLng from, final LatLng to, int seconds, Animator.AnimatorListener listener) {
        // r[0] receives the distance in metres and r[1] the initial bearing in degrees; with zero
        // distance there is no heading, so the rotation is left as it was.
        float[] r = new float[2];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, r);
        if (r[0] > 0)
            marker.setRotation(r[1]);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        // The long multiply keeps large second counts from overflowing int.
        animator.setDuration(seconds * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = animation.getAnimatedFraction();
                // A plain linear blend of latitude and longitude: at t = 0.5 the marker sits at
                // their midpoint.
                marker.setPosition(new LatLng(from.latitude + (to.latitude - from.latitude) * t,
                        from.longitude + (to.longitude - from.longitude) * t));
            }
        });
        if (listener != null)
            animator.addListener(listener);
        animator.start();
        return animator;
    }
}
