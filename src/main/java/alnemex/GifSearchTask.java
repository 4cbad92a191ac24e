/*
 * Runs one GIF search for a fixed query as a Kotlin Function0 and routes its outcome back to a
 * presenter. invoke calls runSearch, which subscribes to GiphySearch's search on the IO scheduler
 * and observes on the Android main thread. Results flow through GifListConsumer into applyResults,
 * which shows them on the presenter's view. Failures flow through ErrorConsumer into printError.
 */
package alnemex;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.events.GiphySearch;

import java.util.List;


final class GifSearchTask extends Lambda implements Function0 {
    final String query;
    final SelectedPhotosPresenter presenter;

    public static final void deliverResults(SelectedPhotosPresenter selectedPhotosPresenter, List list) {
        applyResults(selectedPhotosPresenter, list);
    }

    public static final void logError(Throwable th) {
        printError(th);
    }

    GifSearchTask(String query2, SelectedPhotosPresenter selectedPhotosPresenter) {
        // Arity 0 matches Function0's no-argument invoke.
        super(0);
        this.query = query2;
        this.presenter = selectedPhotosPresenter;
    }

    private static final void applyResults(SelectedPhotosPresenter this$0, List gifs) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        PhotoView view = this$0.getView();
        // With no view attached, the results are dropped without any notice.
        if (view != null) {
            Intrinsics.checkNotNullExpressionValue(gifs, "gifs");
            view.showSearchResults(gifs);
        }
    }

    private static final void printError(Throwable it) {
        it.printStackTrace();
    }

    public final void runSearch() {
        GiphySearch.INSTANCE.searchSingle(this.query).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new GifListConsumer(this.presenter), ErrorConsumer.INSTANCE);
    }

    @Override
    public Object invoke() {
        runSearch();
        return Unit.INSTANCE;
    }
}
