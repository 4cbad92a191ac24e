/*
 * invoke() builds a solid fill Paint in the TitleView's start colour. TitleView.onDraw adds the
 * gradient shader later.
 */
package com.solvino.hurry.ui.views;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.graphics.Paint;

final class TitleGradientPaint extends Lambda<Paint> implements Function0<Paint> {
  TitleGradientPaint(TitleView view) {
    super(0);
    this.view = view;
  }

  @Override
  public final Paint invoke() {
    final Paint paint = new Paint();
    // The colour goes through the static accessor because startColor is private to TitleView.
    paint.setColor(TitleView.getStartColor(this.view));
    paint.setStyle(Paint.Style.FILL);
    return paint;
  }

  final TitleView view;
}
