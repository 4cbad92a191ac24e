package com.google.android.gms.maps.model;

/** Stand-in for a marker's description; see com.google.android.gms.maps.MapView. */
public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
