/*
 * Click listener that pairs a Discover adapter with one event view holder. A tap calls
 * Discover_Event_ViewHolder.onEventClicked with the adapter, that holder and the tapped view, so
 * the handler receives which holder was pressed.
 */
package app.discover.ui;

import android.view.View;

import com.solvino.hurry.ui.discover.explore.DiscoverAdapter;

public final class EventClickListener implements View.OnClickListener {
  public final DiscoverAdapter adapter;

  public final DiscoverAdapter.Discover_Event_ViewHolder viewHolder;

  public EventClickListener(DiscoverAdapter adapter, DiscoverAdapter.Discover_Event_ViewHolder viewHolder) {
    this.adapter = adapter;
    this.viewHolder = viewHolder;
  }

  @Override
  public final void onClick(View view) {
    DiscoverAdapter.Discover_Event_ViewHolder.onEventClicked(adapter, viewHolder, view);
  }
}
