/*
 * Hosts AddFragment and carries its form across recreation: onSaveInstanceState asks the fragment
 * to write into the outgoing Bundle, and onCreate copies a restored Bundle into the fragment's
 * arguments.
 */
package com.solvino.hurry.ui.add;

import android.os.Bundle;

import app.events.LocationUtils;

/**
 * Hosts the add and edit form. The form's state is saved with the activity and handed back to the
 * new form when the activity is recreated.
 */
public final class AddActivity extends LocationUtils.PermissionFragmentActivity<AddFragment> {
  @Override
  public AddFragment createFragment() {
    return new AddFragment();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // This runs before super.onCreate so the arguments are already in place when the parent sets
    // up the fragment.
    if (savedInstanceState != null) {
      getFragment().setArguments(new Bundle(savedInstanceState));
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    getFragment().saveState(outState);
  }
}
