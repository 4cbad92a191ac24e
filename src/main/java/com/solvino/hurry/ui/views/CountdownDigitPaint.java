/*
 * invoke() returns a new anti-aliased, centred, white text Paint sized 34 dp. It uses the typeface
 * from MiscUtilsKt.createBlackTypeface. The static instance is shared because the factory holds no
 * fields.
 */
package com.solvino.hurry.ui.views;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.graphics.Paint;

import app.events.ui.MiscUtilsKt;

final class CountdownDigitPaint extends Lambda<Paint> implements Function0<Paint> {
  public static final CountdownDigitPaint instance = new CountdownDigitPaint();

  CountdownDigitPaint() {
    super(0);
  }

  @Override
  public final Paint invoke() {
    final Paint paint = new Paint();
    paint.setAntiAlias(true);
    // The size is converted from dp, so the pixel value depends on the device density.
    paint.setTextSize(MiscUtilsKt.dpToPx(34));
    paint.setTypeface(MiscUtilsKt.createBlackTypeface());
    paint.setColor(-1);
    paint.setTextAlign(Paint.Align.CENTER);
    return paint;
  }
}
