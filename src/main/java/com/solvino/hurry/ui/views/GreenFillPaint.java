/*
 * invoke() builds an anti-aliased fill Paint in the green colour resource, read through the given
 * SelectedIconView's Context. Each call returns a new Paint.
 */
package com.solvino.hurry.ui.views;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.graphics.Paint;

import com.solvino.hurry.R;

final class GreenFillPaint extends Lambda<Paint> implements Function0<Paint> {
  GreenFillPaint(SelectedIconView view) {
    super(0);
    this.view = view;
  }

  @Override
  public final Paint invoke() {
    final Paint circleFill = new Paint();
    // The colour is resolved from the view's current resources when invoke() runs.
    circleFill.setColor(this.view.getContext().getResources().getColor(R.color.green));
    circleFill.setStyle(Paint.Style.FILL);
    circleFill.setAntiAlias(true);
    return circleFill;
  }

  final SelectedIconView view;
}
