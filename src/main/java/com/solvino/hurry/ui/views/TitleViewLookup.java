package com.solvino.hurry.ui.views;

import android.widget.TextView;

import com.solvino.hurry.R;

final class TitleViewLookup extends a9.h_2 implements z8.a_2<TextView> {
  TitleViewLookup(DetailsCardLayout layout) {
    super(0);
    this.layout = layout;
  }

  /**
   * Returns null if the card layout is not inflated yet or has no R.id.title.
   */
  @Override
  public final TextView a() {
    return (TextView) this.layout.findViewById(R.id.title);
  }

  final DetailsCardLayout layout;
}
