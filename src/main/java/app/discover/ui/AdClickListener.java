/*
 * Click listener that binds a Discover adapter to one ad view holder, so a tap calls
 * Ad_ViewHolder.onAdClicked with both of them and the clicked view.
 */
package app.discover.ui;

import android.view.View;

import com.solvino.hurry.ui.discover.explore.DiscoverAdapter;

public final class AdClickListener implements View.OnClickListener {
  public final DiscoverAdapter adapter;

  public final DiscoverAdapter.Ad_ViewHolder viewHolder;

  public AdClickListener(DiscoverAdapter adapter, DiscoverAdapter.Ad_ViewHolder viewHolder) {
    this.adapter = adapter;
    this.viewHolder = viewHolder;
  }

  @Override
  public final void onClick(View view) {
    DiscoverAdapter.Ad_ViewHolder.onAdClicked(adapter, viewHolder, view);
  }
}
