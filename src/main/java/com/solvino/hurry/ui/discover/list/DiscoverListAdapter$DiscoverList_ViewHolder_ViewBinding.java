package com.solvino.hurry.ui.discover.list;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solvino.hurry.R;
import com.solvino.hurry.ui.views.CountdownCanvasView;

import w0.c_2;

/**
 * Fills the holder's view fields from the row layout. After unbind clears them, the holder's
 * getters no longer return views.
 */
public final class DiscoverListAdapter$DiscoverList_ViewHolder_ViewBinding implements Unbinder {
  private DiscoverListAdapter.DiscoverList_ViewHolder target;

  public DiscoverListAdapter$DiscoverList_ViewHolder_ViewBinding(
      DiscoverListAdapter.DiscoverList_ViewHolder target, View source) {
    this.target = target;

    target.title = c_2.c(source, R.id.title, "field 'title'", TextView.class);
    target.description = c_2.c(source, R.id.description, "field 'description'", TextView.class);
    target.date = c_2.c(source, R.id.date, "field 'date'", TextView.class);
    target.location = c_2.c(source, R.id.location, "field 'location'", TextView.class);
    target.addButton = c_2.c(source, R.id.addButton, "field 'addButton'", Button.class);
    target.websiteButton = c_2.c(source, R.id.websiteButton, "field 'websiteButton'", Button.class);
    target.container = c_2.c(source, R.id.container, "field 'container'", LinearLayout.class);
    target.image = c_2.c(source, R.id.image, "field 'image'", ImageView.class);
    target.countdown = c_2.c(source, R.id.countdown, "field 'countdown'", CountdownCanvasView.class);
    // The scrim is bound as a plain View, so it needs no target type.
    target.scrim = c_2.b(source, R.id.scrim, "field 'scrim'");
  }

  @Override
  public void unbind() {
    DiscoverListAdapter.DiscoverList_ViewHolder target = this.target;
    // Unbinding may run only once; the cleared target makes a repeat throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.date = null;
    target.location = null;
    target.addButton = null;
    target.websiteButton = null;
    target.container = null;
    target.image = null;
    target.countdown = null;
    target.scrim = null;
  }
}
