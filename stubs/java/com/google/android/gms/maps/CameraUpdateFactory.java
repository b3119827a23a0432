// Stand-in for Google Play services' CameraUpdateFactory: camera moves to a point, a position or a bounding box.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> {
            CameraPosition c = map.getCameraPosition();
            return new CameraPosition(latLng, zoom, c.tilt, c.bearing);
        });
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(map -> position);
    }

    // Centres the box and picks the largest zoom that fits it into the map view less padding on
    // each side; while the view has no size the zoom stays as it is.
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            double west = Projection.x(bounds.southwest.longitude);
            double east = Projection.x(bounds.northeast.longitude);
            if (east < west) {
                east += 1;
            }
            double north = Projection.y(bounds.northeast.latitude);
            double south = Projection.y(bounds.southwest.latitude);
            LatLng centre = new LatLng(Projection.lat((north + south) / 2), (west + east) / 2 * 360 - 180);
            float zoom = map.getCameraPosition().zoom;
            int width = map.width() - 2 * padding;
            int height = map.height() - 2 * padding;
            if (width > 0 && height > 0) {
                double tile = 256 * map.density();
                double fitX = Math.log(width / (tile * (east - west))) / Math.log(2);
                double fitY = Math.log(height / (tile * (south - north))) / Math.log(2);
                zoom = (float) Math.min(fitX, fitY);
            }
            return new CameraPosition(centre, zoom, 0, 0);
        });
    }
}
