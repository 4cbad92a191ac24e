package com.solvino.hurry.ui.views;

import androidx.core.view.ViewCompat;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ClockRunningCheck extends Lambda<Boolean> implements Function0<Boolean> {
  ClockRunningCheck(ClockCanvasView view) {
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

  final ClockCanvasView view;
}
