/*
 * Each static method assigns one dependency straight into a PhotoFragment field: the photo
 * adapter, the event image loader, the photo presenter or the selected-photo adapter. A field
 * stays unset until its matching method has run for that fragment.
 */
package alnemex;

import com.solvino.hurry.ui.events.SelectedPhotoAdapter;
import com.solvino.hurry.ui.photo.PhotoAdapter;
import com.solvino.hurry.ui.photo.PhotoFragment;

import event.image.EventImageLoader;

public final class PhotoFragmentInjector {
    public static void injectPhotoAdapter(PhotoFragment instance, PhotoAdapter value) {
        instance.adapter = value;
    }

    public static void injectEventImageLoader(PhotoFragment instance, EventImageLoader value) {
        instance.imageLoader = value;
    }

    public static void injectPhotoPresenter(PhotoFragment instance, PhotoPresenter value) {
        instance.presenter = value;
    }

    public static void injectSelectedPhotoAdapter(PhotoFragment instance, SelectedPhotoAdapter value) {
        instance.selectedAdapter = value;
    }
}
