/*
 * invoke() builds a dashed stroke Paint for a LineCrawler with a fixed ARGB colour. Its stroke
 * width is copied from the crawler when invoke() runs.
 */
package com.solvino.hurry.ui.views;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

final class DashedLinePaint extends Lambda<Paint> implements Function0<Paint> {
  DashedLinePaint(LineCrawler crawler) {
    super(0);
    this.crawler = crawler;
  }

  @Override
  public final Paint invoke() {
    final Paint paint = new Paint();
    paint.setColor(1892469964);
    paint.setStrokeWidth(this.crawler.getStrokeWidth());
    // Intervals alternate on and off lengths in pixels: 20 drawn, 15 skipped, a 35-pixel cycle
    // starting at phase 0.
    paint.setPathEffect(new DashPathEffect(new float[]{20.0F, 15.0F}, 0.0F));
    paint.setStyle(Paint.Style.STROKE);
    return paint;
  }

  final LineCrawler crawler;
}
