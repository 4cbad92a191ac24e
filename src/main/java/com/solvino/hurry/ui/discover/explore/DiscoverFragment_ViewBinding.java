/*
 * Binds a DiscoverFragment's list and progress bar to views found by id in its inflated layout
 * through ButterKnife, and clears them again on unbind. The constructor must run after the layout
 * exists, and each binding can be unbound only once.
 */
package com.solvino.hurry.ui.discover.explore;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.solvino.hurry.R;

import butterknife.internal.Utils;

public final class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  /**
   * Each lookup throws with a message naming the field when the id is absent or the view has
   * another class.
   */
  public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DiscoverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
  }
}
