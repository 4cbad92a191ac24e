/*
 * Attaches the list fragment's recycler view, container layout and toolbar, found by id in its
 * inflated view, and nulls them on unbind. Lookups throw with the field name when an id is missing
 * or has another class. A repeated unbind throws IllegalStateException, because the first call
 * clears the target.
 */
package com.solvino.hurry.ui.discover.list;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.solvino.hurry.R;

import butterknife.internal.Utils;

public final class DiscoverListFragment_ViewBinding implements Unbinder {
  private DiscoverListFragment target;

  public DiscoverListFragment_ViewBinding(DiscoverListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // Clearing the target before the fields makes unbinding a one-time operation for this
    // instance.
    DiscoverListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.container = null;
    target.toolbar = null;
  }
}
