/*
 * Binds a photo row's image, selection icon and container fields to the views found by id under
 * the row's root, and nulls them again on unbind. The constructor throws if any of the three ids
 * is missing or has another view type, and unbind throws IllegalStateException when called a
 * second time.
 */
package com.solvino.hurry.ui.photo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvino.hurry.R;
import com.solvino.hurry.ui.views.SelectedIconView;

public final class PhotoAdapter$Photo_ViewHolder_ViewBinding implements Unbinder {

    private PhotoAdapter.Photo_ViewHolder target;

    public PhotoAdapter$Photo_ViewHolder_ViewBinding(PhotoAdapter.Photo_ViewHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.selectedIcon = Utils.findRequiredViewAsType(source, R.id.selectedIcon, "field 'selectedIcon'", SelectedIconView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        PhotoAdapter.Photo_ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind is caught by the null check above.
        this.target = null;

        target.image = null;
        target.selectedIcon = null;
        target.container = null;
    }
}
