/*
 * Binds the permission prompt's title, icon and container views into Permission_ViewHolder, and
 * nulls them on unbind. A required view that is absent or of another type makes the constructor
 * throw.
 */
package com.solvino.hurry.ui.discover.explore;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.solvino.hurry.R;

public final class DiscoverAdapter$Permission_ViewHolder_ViewBinding implements Unbinder {
  private DiscoverAdapter.Permission_ViewHolder target;

  public DiscoverAdapter$Permission_ViewHolder_ViewBinding(
      DiscoverAdapter.Permission_ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DiscoverAdapter.Permission_ViewHolder target = this.target;
    // After the first unbind, target is null, so another call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.icon = null;
    target.container = null;
  }
}
