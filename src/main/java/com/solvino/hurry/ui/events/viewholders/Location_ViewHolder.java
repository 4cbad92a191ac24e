/*
 * Details card that shows the event's location on a map view. The map is requested only while none
 * is held, and each bind after the map is ready, as well as the ready callback itself, centres the
 * camera on the event's coordinates at zoom 15 and applies a raw map style.
 */
package com.solvino.hurry.ui.events.viewholders;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import butterknife.BindView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.solvino.hurry.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.MapStyleOptions;

public final class Location_ViewHolder extends Details_ViewHolder implements OnMapReadyCallback {

  public Location_ViewHolder(View itemView) {
    super(itemView);
  }

  /**
   * Null until onMapReady delivers the map. Whether it is set decides both whether bind configures
   * the map right away and whether onBindExtras requests a map again.
   */
  private GoogleMap googleMap;

  @BindView(R.id.map)
  public MapView mapView;

  private final void configureMap(GoogleMap googleMap) {
    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(getEvent().getLatitude(), getEvent().getLongitude()), 15f));
    MapStyleOptions mapStyleOptions = MapStyleOptions.loadRawResourceStyle(getAdapter().getActivity(), R.raw.placepicker_style);
    googleMap.setMapStyle(mapStyleOptions);
  }

  @Override
  public void bind() {
    super.bind();
    GoogleMap localMap = this.googleMap;
    // Before the map is ready, bind skips configuration here, and onMapReady configures the map
    // later with the event current at that time.
    if (localMap != null) {
      configureMap(localMap);
    }
  }

  @Override
  public void onBindExtras() {
    super.onBindExtras();
    if (googleMap == null) {
      getMapView().getMapAsync(this);
      // No saved state is passed. Both steps run only while googleMap is null.
      getMapView().onCreate(null);
    }
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    this.googleMap = googleMap;
    configureMap(googleMap);
  }

  public final MapView getMapView() {
    MapView mapView = this.mapView;
    if (mapView != null) {
      return mapView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("mapView");
    return null;
  }
}
