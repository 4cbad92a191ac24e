/*
 * Click listener that sends taps on its view to AddFragment.onCloseClick for the captured
 * fragment.
 */
package app.add.ui;

import android.view.View;

import com.solvino.hurry.ui.add.AddFragment;

public final class ViewClickListener implements View.OnClickListener {
    public final AddFragment fragment;

    public ViewClickListener(AddFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View it) {
        AddFragment.onCloseClick(fragment, it);
    }
}
