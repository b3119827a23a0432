// Stand-in for the Places SDK's Autocomplete: reads a picked place or an error status from a result Intent's extras.
package com.google.android.libraries.places.widget;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

public final class Autocomplete {
    private Autocomplete() {
    }

    // Extras: "place_id", "place_name", "place_address" (String), "lat", "lng" (double; no "lat" means no position).
    public static Place getPlaceFromIntent(Intent intent) {
        LatLng latLng = intent.hasExtra("lat") ? new LatLng(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0)) : null;
        return new Place(intent.getStringExtra("place_id"), intent.getStringExtra("place_name"),
                intent.getStringExtra("place_address"), latLng);
    }

    // Extras: "status_code" (int, default CommonStatusCodes.ERROR), "status_message" (String, default "").
    public static Status getStatusFromIntent(Intent intent) {
        String message = intent.getStringExtra("status_message");
        return new Status(intent.getIntExtra("status_code", CommonStatusCodes.ERROR), message == null ? "" : message);
    }
}
