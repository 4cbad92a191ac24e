/*
 * Click listener that carries an adapter and the permission names to request. A tap passes both,
 * plus the tapped view, to Permission_ViewHolder.onPermissionClicked. The array is kept by
 * reference, so later changes to it appear on the next click.
 */
package app.discover.ui;

import android.view.View;

import com.solvino.hurry.ui.discover.explore.DiscoverAdapter;

public final class PermissionClickListener implements View.OnClickListener {
  public final DiscoverAdapter adapter;

  public final String[] permissions;

  public PermissionClickListener(DiscoverAdapter adapter, String[] permissions) {
    this.adapter = adapter;
    this.permissions = permissions;
  }

  @Override
  public final void onClick(View view) {
    DiscoverAdapter.Permission_ViewHolder.onPermissionClicked(adapter, permissions, view);
  }
}
