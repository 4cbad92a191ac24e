/*
 * Hosts a PhotoFragment in a LocationUtils.PermissionFragmentActivity; createFragment hands the
 * base class a new fragment on each call, and onCreate adds nothing to the base setup.
 */
package com.solvino.hurry.ui.photo;

import android.os.Bundle;

import app.events.LocationUtils;

public final class PhotoActivity extends LocationUtils.PermissionFragmentActivity<PhotoFragment> {

  @Override
  public PhotoFragment createFragment() {
    return new PhotoFragment();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
