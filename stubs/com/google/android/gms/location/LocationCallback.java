package com.google.android.gms.location;

/** Stand-in for the fused location callback; see LocationServices. */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
