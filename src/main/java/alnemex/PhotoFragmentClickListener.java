/*
 * Click handler that forwards the fragment captured at construction, and the clicked View, to
 * PhotoFragment.closeAction.
 */
package alnemex;

import android.view.View;

import com.solvino.hurry.ui.photo.PhotoFragment;

public final class PhotoFragmentClickListener implements View.OnClickListener {
    public final PhotoFragment fragment;

    public PhotoFragmentClickListener(PhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }

    @Override
    public final void onClick(View it) {
        PhotoFragment.closeAction(this.fragment, it);
    }
}
