/*
 * Click handler bound to one list row: it keeps the adapter, that row's view holder and the GIF
 * shown in it, and on each click passes all three, plus the clicked View, to
 * Photo_ViewHolder.onItemClick.
 */
package alnemex;

import android.view.View;

import app.events.GiphySearch;
import com.solvino.hurry.ui.photo.PhotoAdapter;

public final class PhotoAdapterClickListener implements View.OnClickListener {
    public final PhotoAdapter adapter;
    public final PhotoAdapter.Photo_ViewHolder holder;
    public final GiphySearch.Gif gif;

    public PhotoAdapterClickListener(PhotoAdapter adapter, PhotoAdapter.Photo_ViewHolder holder, GiphySearch.Gif gif) {
        this.adapter = adapter;
        this.holder = holder;
        this.gif = gif;
    }

    @Override
    public final void onClick(View it) {
        PhotoAdapter.Photo_ViewHolder.onItemClick(this.adapter, this.holder, this.gif, it);
    }
}
