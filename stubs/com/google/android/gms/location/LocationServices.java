package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for Play services' fused location provider, which needs Google Play services on the
 * device: it hands on to the platform's LocationManager. Only the members the app calls.
 */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
