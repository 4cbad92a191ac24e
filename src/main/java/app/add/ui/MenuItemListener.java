/*
 * Toolbar menu callback that delegates each item click to AddFragment's static menu handler.
 */
package app.add.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.solvino.hurry.ui.add.AddFragment;

public final class MenuItemListener implements Toolbar.OnMenuItemClickListener {
    public final AddFragment fragment;

    public MenuItemListener(AddFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        return AddFragment.onMenuItemSelected(fragment, it);
    }
}
