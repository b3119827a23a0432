// Stand-in for Google Play services' Projection: Web-Mercator math from a camera snapshot and the map view's size.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double worldSize;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        worldSize = 256 * Math.pow(2, camera.zoom) * density;
    }

    // Mercator x and y of a point as fractions of the world (0..1, y grows southwards).
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    public LatLng fromScreenLocation(Point point) {
        double dx = point.x - width / 2.0;
        double dy = point.y - height / 2.0;
        double b = Math.toRadians(camera.bearing);
        double wx = x(camera.target.longitude) + (dx * Math.cos(b) - dy * Math.sin(b)) / worldSize;
        double wy = y(camera.target.latitude) + (dx * Math.sin(b) + dy * Math.cos(b)) / worldSize;
        return new LatLng(lat(wy), wx * 360 - 180);
    }
}
