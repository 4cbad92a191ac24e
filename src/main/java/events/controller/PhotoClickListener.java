/*
 * A click listener tied to one SelectedPhotoAdapter and one of its photo holders. Each click
 * passes both, with the clicked view, to Photo_ViewHolder.onPhotoClick, so the handler receives
 * the holder that was clicked.
 */
package events.controller;

import android.view.View;

import com.solvino.hurry.ui.events.SelectedPhotoAdapter;

public final class PhotoClickListener implements View.OnClickListener {
    public final SelectedPhotoAdapter.Photo_ViewHolder holder;
    public final SelectedPhotoAdapter adapter;

    public PhotoClickListener(SelectedPhotoAdapter adapter, SelectedPhotoAdapter.Photo_ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        SelectedPhotoAdapter.Photo_ViewHolder.onPhotoClick(this.adapter, this.holder, view);
    }
}
