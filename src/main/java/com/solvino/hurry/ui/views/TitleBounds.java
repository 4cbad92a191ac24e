/*
 * invoke() returns a rectangle covering the TitleView from (0, 0) to its current width and height.
 */
package com.solvino.hurry.ui.views;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.graphics.RectF;

final class TitleBounds extends Lambda<RectF> implements Function0<RectF> {
  TitleBounds(TitleView view) {
    super(0);
    this.view = view;
  }

  @Override
  public final RectF invoke() {
    // Under TitleView's lazy delegate this runs once, so a later resize leaves the rectangle at
    // its first size.
    return new RectF(0.0F, 0.0F, (float)this.view.getWidth() * 1.0F, (float)this.view.getHeight() * 1.0F);
  }

  final TitleView view;
}
