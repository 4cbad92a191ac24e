package com.solvino.hurry.ui.views;

import androidx.core.view.ViewCompat;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CountdownRunningCheck extends Lambda<Boolean> implements Function0<Boolean> {
  CountdownRunningCheck(CountdownCanvasView view) {
    super(0);
    this.view = view;
  }

  /**
   * True only when ViewCompat.t reports 1 for the view; any other value gives false.
   */
  @Override
  public final Boolean invoke() {
    return ViewCompat.t(this.view) == 1;
  }

  final CountdownCanvasView view;
}
