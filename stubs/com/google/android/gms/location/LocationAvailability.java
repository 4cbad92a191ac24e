package com.google.android.gms.location;

/** Stand-in for the fused location availability report; see LocationServices. */
public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
