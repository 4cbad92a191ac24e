/*
 * invoke() loads the check drawable through the given SelectedIconView's Context and tints it
 * white before returning it.
 */
package com.solvino.hurry.ui.views;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.solvino.hurry.R;

final class CheckIconDrawable extends Lambda<Drawable> implements Function0<Drawable> {
  CheckIconDrawable(SelectedIconView view) {
    super(0);
    this.view = view;
  }

  @Override
  public final Drawable invoke() {
    final Drawable drawable = this.view.getContext().getResources().getDrawable(R.drawable.ic_check_black_24dp);
    // SRC_IN keeps the icon's alpha shape but replaces its colours with -1, opaque white, so any
    // colour the drawable had is lost.
    drawable.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
    return drawable;
  }

  final SelectedIconView view;
}
