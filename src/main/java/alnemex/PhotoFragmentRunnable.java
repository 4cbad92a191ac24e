/*
 * Runnable that calls PhotoFragment.hideKeyboardAction on the fragment given at construction, so
 * that action can be passed wherever a Runnable is accepted.
 */
package alnemex;

import com.solvino.hurry.ui.photo.PhotoFragment;

public final class PhotoFragmentRunnable implements Runnable {
    public final PhotoFragment fragment;

    public PhotoFragmentRunnable(PhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }

    @Override
    public final void run() {
        PhotoFragment.hideKeyboardAction(this.fragment);
    }
}
