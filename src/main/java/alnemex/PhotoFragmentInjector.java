package alnemex;

import com.solvino.hurry.ui.events.SelectedPhotoAdapter;
import com.solvino.hurry.ui.photo.PhotoAdapter;
import com.solvino.hurry.ui.photo.PhotoFragment;

import event.image.EventImageLoader;

/**
 * Writes the fragment's fields directly, one static setter per dependency.
 */
public final class PhotoFragmentInjector {
    public static void injectPhotoAdapter(PhotoFragment $this, PhotoAdapter it) {
        $this.adapter = it;
    }

    /**
     * The EventImageLoader goes into the fragment's navigator field.
     */
    public static void injectEventImageLoader(PhotoFragment $this, EventImageLoader it) {
        $this.navigator = it;
    }

    public static void injectPhotoPresenter(PhotoFragment $this, PhotoPresenter it) {
        $this.presenter = it;
    }

    public static void injectSelectedPhotoAdapter(PhotoFragment $this, SelectedPhotoAdapter it) {
        $this.selectedAdapter = it;
    }
}
