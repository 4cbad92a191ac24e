/*
 * Binds WidgetListConfigurationActivity's layout in the same way. pageLink, selectAll and done are
 * looked up as required views, cast (done to a FrameLayout), assigned to the activity's public
 * fields and wired to historyClick, selectAllClick and doneClick, while recyclerView is only
 * assigned. The three clickable views are kept so unbind can detach their listeners.
 */
package com.solvino.hurry.widgets;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.solvino.hurry.R;

import butterknife.internal.Utils;

public final class WidgetListConfigurationActivity_ViewBinding implements Unbinder {
  private WidgetListConfigurationActivity target;

  private View pageLinkView;

  private View selectAllView;

  private View doneView;

  public WidgetListConfigurationActivity_ViewBinding(WidgetListConfigurationActivity target,
      View source) {
    this.target = target;

    View view;
    target.pageLink = Utils.castView(view = Utils.findRequiredView(source, R.id.pageLink, "field 'pageLink' and method 'historyClick'"), R.id.pageLink, "field 'pageLink'", TextView.class);
    pageLinkView = view;
    // DebouncingOnClickListener runs doClick for a tap and ignores further taps until it
    // re-enables itself, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.historyClick();
      }
    });
    target.selectAll = Utils.castView(view = Utils.findRequiredView(source, R.id.selectAll, "field 'selectAll' and method 'selectAllClick'"), R.id.selectAll, "field 'selectAll'", TextView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAllClick();
      }
    });
    target.done = Utils.castView(view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'doneClick'"), R.id.done, "field 'done'", FrameLayout.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doneClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WidgetListConfigurationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeat unbind fail the null check above with
    // IllegalStateException.
    this.target = null;

    target.pageLink = null;
    target.selectAll = null;
    target.done = null;
    target.recyclerView = null;

    // The listeners are removed so these views stop calling into the activity after unbind.
    pageLinkView.setOnClickListener(null);
    pageLinkView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
