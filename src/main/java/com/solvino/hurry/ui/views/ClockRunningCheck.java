package com.solvino.hurry.ui.views;

final class ClockRunningCheck extends a9.h_2 implements z8.a_2<Boolean> {
  ClockRunningCheck(ClockCanvasView view) {
    super(0);
    this.view = view;
  }

  /**
   * True only when c0.r_2.t reports 1 for the view; any other value gives false.
   */
  @Override
  public final Boolean a() {
    return c0.r_2.t(this.view) == 1;
  }

  final ClockCanvasView view;
}
