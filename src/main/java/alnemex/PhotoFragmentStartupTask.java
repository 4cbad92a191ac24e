/*
 * Stateless singleton Runnable whose run calls the static PhotoFragment.refreshWidgetsAction;
 * because it captures nothing, every caller shares one INSTANCE.
 */
package alnemex;

import com.solvino.hurry.ui.photo.PhotoFragment;

public final class PhotoFragmentStartupTask implements Runnable {
    public static final PhotoFragmentStartupTask INSTANCE = new PhotoFragmentStartupTask();

    private PhotoFragmentStartupTask() {
    }

    @Override
    public final void run() {
        PhotoFragment.refreshWidgetsAction();
    }
}
