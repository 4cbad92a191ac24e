package com.google.android.gms.maps.model;

/** Stand-in for a marker placed on the map; see com.google.android.gms.maps.MapView. */
public final class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
