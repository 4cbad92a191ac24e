package com.google.android.gms.maps.model;

import android.content.Context;

/** Stand-in for a map style read from a raw resource; see com.google.android.gms.maps.MapView. */
public final class MapStyleOptions {
    private final String json;

    private MapStyleOptions(String json) {
        this.json = json;
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try (java.util.Scanner scanner = new java.util.Scanner(context.getResources().openRawResource(resourceId), "UTF-8")) {
            return new MapStyleOptions(scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "");
        }
    }
}
