package alnemex;

import app.events.GiphySearch;

import java.util.List;

import r8.t_2;

/**
 * One instance per query; search() passes it to the presenter's TaskRunner.
 */
final class GifSearchTask extends a9.h_2 implements z8.a_2 {
    final String query;
    final SelectedPhotosPresenter presenter;

    public static final void deliverResults(SelectedPhotosPresenter selectedPhotosPresenter, List list) {
        applyResults(selectedPhotosPresenter, list);
    }

    public static final void logError(Throwable th) {
        printError(th);
    }

    GifSearchTask(String query2, SelectedPhotosPresenter selectedPhotosPresenter) {
        super(0);
        this.query = query2;
        this.presenter = selectedPhotosPresenter;
    }

    private static final void applyResults(SelectedPhotosPresenter this$0, List gifs) {
        a9.g_2.d(this$0, "this$0");
        PhotoView view = this$0.getView();
        // Results that arrive after the view has detached are dropped.
        if (view != null) {
            a9.g_2.c(gifs, "gifs");
            view.showSearchResults(gifs);
        }
    }

    private static final void printError(Throwable it) {
        it.printStackTrace();
    }

    public final void runSearch() {
        // Results go to the presenter's current view; errors are only printed, so on failure the
        // view gets no results.
        GiphySearch.INSTANCE.searchSingle(this.query).d(w7.a_2.a()).g(o8.a_2.c()).e(new GifListConsumer(this.presenter), ErrorConsumer.INSTANCE);
    }

    @Override
    public Object a() {
        runSearch();
        return t_2.a;
    }
}
