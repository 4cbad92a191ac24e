/*
 * invoke() builds an anti-aliased stroke Paint with a fixed ARGB colour. The static instance holds
 * no state, and every call returns a new Paint.
 */
package com.solvino.hurry.ui.views;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.graphics.Paint;

final class RingStrokePaint extends Lambda<Paint> implements Function0<Paint> {
  public static final RingStrokePaint instance = new RingStrokePaint();

  RingStrokePaint() {
    super(0);
  }

  @Override
  public final Paint invoke() {
    final Paint circleStroke = new Paint();
    circleStroke.setColor(-1426063361);
    // The stroke width is left at its default of 0, which Android draws as a one-pixel hairline
    // unless a caller sets it.
    circleStroke.setStyle(Paint.Style.STROKE);
    circleStroke.setAntiAlias(true);
    return circleStroke;
  }
}
