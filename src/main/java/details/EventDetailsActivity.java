/*
 * Opens the details screen for one event. createIntent packs the event as extras built by
 * DetailsFragment's own createArguments, and createFragment returns a new DetailsFragment for the
 * base activity to host.
 */
package details;

import android.content.Context;
import android.content.Intent;

import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.ui.details.DetailsFragment;

import app.events.ui.BaseFragmentActivity;

/** Hosts the details of one event, where a notification's tap leads. */
public final class EventDetailsActivity extends BaseFragmentActivity<DetailsFragment> {
    public static Intent createIntent(Context context, Event event) {
        return new Intent(context, EventDetailsActivity.class)
                .putExtras(DetailsFragment.Companion.createArguments(event));
    }

    @Override
    public DetailsFragment createFragment() {
        return new DetailsFragment();
    }
}
