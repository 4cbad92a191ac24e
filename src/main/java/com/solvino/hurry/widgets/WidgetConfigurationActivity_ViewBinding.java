/*
 * Connects WidgetConfigurationActivity to its layout. The constructor looks up each required view
 * in source by id, casts it and stores it in the activity's public field. pageLink, addButton and
 * nextEvent get click listeners that call historyClick, addClick and nextEventClick. Those three
 * views are kept so unbind can detach their listeners and null every field it set.
 */
package com.solvino.hurry.widgets;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solvino.hurry.R;

import butterknife.internal.Utils;

public final class WidgetConfigurationActivity_ViewBinding implements Unbinder {
  private WidgetConfigurationActivity target;

  private View pageLinkView;

  private View addButtonView;

  private View nextEventView;

  public WidgetConfigurationActivity_ViewBinding(WidgetConfigurationActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws if the id is missing from source, and the description string
    // names the field and method in that error. The uncast View stays in view, which is used for
    // the listener and the saved reference.
    target.pageLink = Utils.castView(view = Utils.findRequiredView(source, R.id.pageLink, "field 'pageLink' and method 'historyClick'"), R.id.pageLink, "field 'pageLink'", TextView.class);
    pageLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.historyClick();
      }
    });
    // recyclerView gets no listener, so there is no saved view to clean up for it.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.addButton = Utils.castView(view = Utils.findRequiredView(source, R.id.addButton, "field 'addButton' and method 'addClick'"), R.id.addButton, "field 'addButton'", FloatingActionButton.class);
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addClick();
      }
    });
    target.nextEvent = Utils.castView(view = Utils.findRequiredView(source, R.id.nextEvent, "field 'nextEvent' and method 'nextEventClick'"), R.id.nextEvent, "field 'nextEvent'", TextView.class);
    nextEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextEventClick();
      }
    });
  }

  @Override
  public void unbind() {
    WidgetConfigurationActivity target = this.target;
    // A second unbind throws rather than repeating the cleanup. target is cleared first, so any
    // later call trips this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageLink = null;
    target.recyclerView = null;
    target.addButton = null;
    target.nextEvent = null;

    pageLinkView.setOnClickListener(null);
    pageLinkView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
    nextEventView.setOnClickListener(null);
    nextEventView = null;
  }
}
