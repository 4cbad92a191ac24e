/*
 * Contract for the view that the photo presenter drives: it supplies the event id, then receives
 * results, the selected list, change notices and a close request.
 */
package alnemex;

import app.events.GiphySearch;
import base.BaseView;
import com.solvino.hurry.model.entity.EventGIF;

import java.util.List;

public interface PhotoView extends BaseView {
    void close();

    String getEventId();

    void onPhotoChanged(int i, EventGIF eventGIF, boolean z);

    void showPhotoInserted(int i);

    void showSearchResults(List<GiphySearch.Gif> list);

    void showSelectedPhotos(List<EventGIF> list);
}
