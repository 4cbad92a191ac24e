/*
 * Hosts a CalendarFragment through BaseFragmentActivity, which obtains the instance from
 * createFragment, and after the base setup tints the window's status bar with the statusBar color
 * resource.
 */
package com.solvino.hurry.ui.calendar;

import android.os.Bundle;

import com.solvino.hurry.R;

import app.events.ui.BaseFragmentActivity;

public final class CalendarActivity extends BaseFragmentActivity<CalendarFragment> {
    @Override
    public CalendarFragment createFragment() {
        return new CalendarFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.statusBar));
    }
}
