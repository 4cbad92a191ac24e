/*
 * invoke() finds the FrameLayout with id content inside the given DetailsCardLayout.
 * onFinishInflate moves XML-declared children into this frame.
 */
package com.solvino.hurry.ui.views;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.widget.FrameLayout;

import com.solvino.hurry.R;

final class ContentLayoutLookup extends Lambda<FrameLayout> implements Function0<FrameLayout> {
  ContentLayoutLookup(DetailsCardLayout layout) {
    super(0);
    this.layout = layout;
  }

  @Override
  public final FrameLayout invoke() {
    // Returns null if the id is missing; a view of another type makes the cast throw.
    return (FrameLayout) this.layout.findViewById(R.id.content);
  }

  final DetailsCardLayout layout;
}
