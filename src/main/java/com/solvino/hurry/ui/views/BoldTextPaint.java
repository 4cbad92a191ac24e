/*
 * invoke() builds a new anti-aliased, bold, centred text Paint each time it is called, at 30 dp
 * converted to pixels and coloured white. The single static instance holds no state, so one object
 * can serve every caller.
 */
package com.solvino.hurry.ui.views;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.graphics.Paint;
import android.graphics.Typeface;

import app.events.ui.MiscUtilsKt;

final class BoldTextPaint extends Lambda<Paint> implements Function0<Paint> {
  public static final BoldTextPaint instance = new BoldTextPaint();

  BoldTextPaint() {
    super(0);
  }

  @Override
  public final Paint invoke() {
    final Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setTextSize(MiscUtilsKt.dpToPx(30));
    paint.setTypeface(Typeface.DEFAULT_BOLD);
    // -1 as an ARGB int has every bit set, which is opaque white.
    paint.setColor(-1);
    paint.setTextAlign(Paint.Align.CENTER);
    return paint;
  }
}
