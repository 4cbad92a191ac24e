/*
 * Base holder for event cards that keeps the card image and shows the page background drawable on
 * it as soon as the holder is built.
 */
package com.solvino.hurry.ui.events.viewholders;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.solvino.hurry.R;

import ui.events.listeners.EventViewHolderBase;

/**
 * Base view holder whose card shows the page background.
 */
public abstract class Card_ViewHolder extends EventViewHolderBase {

  /**
   * getCard throws if card is still null, so card must already be set by the time super(itemView)
   * returns.
   */
  public Card_ViewHolder(View itemView) {
    super(itemView);
    getCard().setImageResource(R.drawable.page_background);
  }

  @BindView(R.id.card)
  public ImageView card;

  public final ImageView getCard() {
    ImageView imageView = this.card;
    if (imageView != null) {
      return imageView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("card");
    return null;
  }
}
