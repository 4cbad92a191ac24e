/*
 * invoke() builds a left-aligned bold label Paint of 13 dp. Its colour is the countdownText
 * resource, read through the given CountdownCanvasView's Context, so the factory needs that view,
 * unlike the static paint factories.
 */
package com.solvino.hurry.ui.views;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.solvino.hurry.R;

import app.events.ui.MiscUtilsKt;

final class CountdownLabelPaint extends Lambda<Paint> implements Function0<Paint> {
  CountdownLabelPaint(CountdownCanvasView view) {
    super(0);
    this.view = view;
  }

  @Override
  public final Paint invoke() {
    final Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setTextSize(MiscUtilsKt.dpToPx(13));
    paint.setTypeface(Typeface.DEFAULT_BOLD);
    paint.setColor(this.view.getContext().getResources().getColor(R.color.countdownText));
    // Letter spacing is in ems, so 0.03 adds about 0.03 × 13 dp ≈ 0.39 dp between glyphs.
    paint.setLetterSpacing(0.03F);
    paint.setTextAlign(Paint.Align.LEFT);
    return paint;
  }

  final CountdownCanvasView view;
}
