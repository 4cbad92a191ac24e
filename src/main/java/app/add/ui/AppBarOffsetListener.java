/*
 * Relays app bar scroll offset changes, with the layout, to AddFragment's static handler for the
 * fragment given at construction.
 */
package app.add.ui;

import com.google.android.material.appbar.AppBarLayout;
import com.solvino.hurry.ui.add.AddFragment;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final AddFragment fragment;

    public AppBarOffsetListener(AddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout layout, int offset) {
        AddFragment.onAppBarOffsetChanged(fragment, layout, offset);
    }
}
