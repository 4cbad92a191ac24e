/*
 * Connects Ad_ViewHolder's five view fields to the views inside an inflated ad row, and clears
 * them again. The constructor looks up each view by id with ButterKnife's
 * Utils.findRequiredViewAsType, which throws if a view is missing or has another type. unbind sets
 * every field back to null.
 */
package com.solvino.hurry.ui.discover.explore;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.solvino.hurry.R;

public final class DiscoverAdapter$Ad_ViewHolder_ViewBinding implements Unbinder {
  private DiscoverAdapter.Ad_ViewHolder target;

  public DiscoverAdapter$Ad_ViewHolder_ViewBinding(DiscoverAdapter.Ad_ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.adIcon = Utils.findRequiredViewAsType(source, R.id.adIcon, "field 'adIcon'", TextView.class);
  }

  @Override
  public void unbind() {
    DiscoverAdapter.Ad_ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.icon = null;
    target.container = null;
    target.adIcon = null;
  }
}
