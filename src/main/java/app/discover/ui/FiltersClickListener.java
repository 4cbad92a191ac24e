/*
 * Click listener that holds only the adapter. A tap calls Filters_ViewHolder.onFilterClicked with
 * that adapter and the tapped view, with no view holder involved.
 */
package app.discover.ui;

import android.view.View;

import com.solvino.hurry.ui.discover.explore.DiscoverAdapter;

public final class FiltersClickListener implements View.OnClickListener {
  public final DiscoverAdapter adapter;

  public FiltersClickListener(DiscoverAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view) {
    DiscoverAdapter.Filters_ViewHolder.onFilterClicked(adapter, view);
  }
}
