/*
 * Abstract presenter bound to a PhotoView that declares the operations for searching GIFs, adding
 * or removing selected GIFs, and saving the selection.
 */
package alnemex;

import app.events.GiphySearch;
import base.BasePresenter;

public abstract class PhotoPresenter extends BasePresenter<PhotoView> {
    public abstract void search(String query);

    public abstract void toggleSelection(GiphySearch.Gif gif, boolean add);

    public abstract void removeAt(int position);

    public abstract void saveSelection();
}
