/*
 * Card holder that also holds a DetailsCardLayout and, on every bind, tints it with the flat color
 * of the current event's background.
 */
package com.solvino.hurry.ui.events.viewholders;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import butterknife.BindView;
import com.solvino.hurry.R;

import com.solvino.hurry.ui.views.DetailsCardLayout;

public class Details_ViewHolder extends Card_ViewHolder {

  @BindView(R.id.container)
  public DetailsCardLayout container;

  public Details_ViewHolder(View itemView) {
    super(itemView);
  }

  @Override
  public void bind() {
    // This runs on each bind, so a recycled holder takes the accent color of the event it now
    // shows.
    getContainer().setAccentColor(getEvent().getEventBackground().getFlatColor());
  }

  public final DetailsCardLayout getContainer() {
    DetailsCardLayout detailsCardLayout = this.container;
    if (detailsCardLayout != null) {
      return detailsCardLayout;
    }
    Intrinsics.throwUninitializedPropertyAccessException("container");
    return null;
  }
}
