/*
 * invoke() returns the crawler's bounds shrunk on every side by its stroke width.
 */
package com.solvino.hurry.ui.views;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.graphics.RectF;

final class InsetBounds extends Lambda<RectF> implements Function0<RectF> {
  InsetBounds(LineCrawler crawler) {
    super(0);
    this.crawler = crawler;
  }

  @Override
  public final RectF invoke() {
    final float sw = this.crawler.getStrokeWidth();
    // For example, a 200×100 view with stroke width 4 gives (4, 4, 196, 96). Before layout, right
    // and bottom come out negative.
    return new RectF(sw, sw, this.crawler.getWidth() * 1.0F - sw, this.crawler.getHeight() * 1.0F - sw);
  }

  final LineCrawler crawler;
}
