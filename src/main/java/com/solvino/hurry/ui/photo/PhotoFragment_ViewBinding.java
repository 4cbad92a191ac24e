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

import w0.c_2;

/**
 * Binds PhotoFragment's views from source and wires the done button. a() undoes this and may run
 * only once.
 */
public final class PhotoFragment_ViewBinding implements Unbinder {
  private PhotoFragment target;

  private View doneView;

  public PhotoFragment_ViewBinding(final PhotoFragment target, View source) {
    this.target = target;

    target.toolbar = c_2.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = c_2.c(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.recyclerView = c_2.c(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.selectedTitle = c_2.c(source, R.id.selectedTitle, "field 'selectedTitle'", TextView.class);
    target.searchText = c_2.c(source, R.id.searchText, "field 'searchText'", EditText.class);
    target.selectedRecyclerView = c_2.c(source, R.id.selectedRecyclerView, "field 'selectedRecyclerView'", RecyclerView.class);
    View view;
    view = c_2.b(source, R.id.done, "field 'done' and method 'doneClick'");
    target.done = c_2.a(view, R.id.done, "field 'done'", Button.class);
    // Kept here because a() nulls target.done before it detaches the click listener.
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void b(View p0) {
        target.doneClick();
      }
    });
    target.bottom = c_2.c(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
  }

  @Override
  public void a() {
    // this.target is cleared first, so a second call to a() throws instead of clearing twice.
    PhotoFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
    target.appBar = null;
    target.recyclerView = null;
    target.selectedTitle = null;
    target.searchText = null;
    target.selectedRecyclerView = null;
    target.done = null;
    target.bottom = null;

    // The listener holds the fragment, so removing it stops the button from keeping the fragment
    // reachable.
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
