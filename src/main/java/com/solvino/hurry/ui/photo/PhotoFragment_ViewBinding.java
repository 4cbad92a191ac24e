/*
 * Fills the fragment's view fields from one root view in the constructor and attaches a click
 * callback to the done button. unbind() later clears the same fields in the same order. The
 * anonymous listener captures the fragment, which links the click path to the fragment's lifetime.
 */
package com.solvino.hurry.ui.photo;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.solvino.hurry.R;

import butterknife.internal.Utils;

/**
 * Binds PhotoFragment's views from source and wires the done button. unbind() undoes this and may run
 * only once.
 */
public final class PhotoFragment_ViewBinding implements Unbinder {
  private PhotoFragment target;

  private View doneView;

  /**
   * Every lookup below must succeed, so a layout lacking any of these ids fails here at bind time
   * rather than later in the fragment.
   */
  public PhotoFragment_ViewBinding(final PhotoFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws IllegalStateException if the id is absent from source;
    // the quoted text names the field in that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.selectedTitle = Utils.findRequiredViewAsType(source, R.id.selectedTitle, "field 'selectedTitle'", TextView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchText'", EditText.class);
    target.selectedRecyclerView = Utils.findRequiredViewAsType(source, R.id.selectedRecyclerView, "field 'selectedRecyclerView'", RecyclerView.class);
    View view;
    // The done view is fetched untyped first because the same View object needs both the typed
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'doneClick'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", Button.class);
    // Kept here because unbind() nulls target.done before it detaches the click listener.
    doneView = view;
    // DebouncingOnClickListener ignores a second click that arrives right after the first, so a
    // quick double tap calls doneClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneClick();
      }
    });
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // this.target is cleared first, so a second call to unbind() throws instead of clearing twice.
    PhotoFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After these assignments the fragment holds none of the bound views, so its code must not
    // read these fields once unbind() has run.
    target.toolbar = null;
    target.appBar = null;
    target.recyclerView = null;
    target.selectedTitle = null;
    target.searchText = null;
    target.selectedRecyclerView = null;
    target.done = null;
    target.bottom = null;

    // Removing the listener also drops the anonymous class's captured reference to the fragment.
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
