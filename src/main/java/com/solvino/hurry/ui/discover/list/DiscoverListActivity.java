/*
 * Activity whose content fragment, supplied to the base class through createFragment, is a new
 * DiscoverListFragment; onCreate adds nothing beyond the base behavior.
 */
package com.solvino.hurry.ui.discover.list;

import android.os.Bundle;

import app.events.ui.BaseFragmentActivity;

public final class DiscoverListActivity extends BaseFragmentActivity<DiscoverListFragment> {

    @Override
    public DiscoverListFragment createFragment() {
        return new DiscoverListFragment();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
