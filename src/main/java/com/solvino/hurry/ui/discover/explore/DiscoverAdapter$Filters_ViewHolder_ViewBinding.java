/*
 * Attaches the four filter labels of the filters row to Filters_ViewHolder's fields, and detaches
 * them in unbind. Utils.findRequiredViewAsType throws if any label is missing or is not a
 * TextView.
 */
package com.solvino.hurry.ui.discover.explore;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.solvino.hurry.R;

public final class DiscoverAdapter$Filters_ViewHolder_ViewBinding implements Unbinder {
  private DiscoverAdapter.Filters_ViewHolder target;

  public DiscoverAdapter$Filters_ViewHolder_ViewBinding(DiscoverAdapter.Filters_ViewHolder target,
      View source) {
    this.target = target;

    target.filterAll = Utils.findRequiredViewAsType(source, R.id.filterAll, "field 'filterAll'", TextView.class);
    target.filterCalendar = Utils.findRequiredViewAsType(source, R.id.filterCalendar, "field 'filterCalendar'", TextView.class);
    target.filterConcert = Utils.findRequiredViewAsType(source, R.id.filterConcert, "field 'filterConcert'", TextView.class);
    target.filterBirthday = Utils.findRequiredViewAsType(source, R.id.filterBirthday, "field 'filterBirthday'", TextView.class);
  }

  @Override
  public void unbind() {
    DiscoverAdapter.Filters_ViewHolder target = this.target;
    // The null check turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterAll = null;
    target.filterCalendar = null;
    target.filterConcert = null;
    target.filterBirthday = null;
  }
}
