/*
 * invoke() returns the TextView with id subtitle inside the given DetailsCardLayout, for its lazy
 * subtitle delegate.
 */
package com.solvino.hurry.ui.views;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.widget.TextView;

import com.solvino.hurry.R;

final class SubtitleViewLookup extends Lambda<TextView> implements Function0<TextView> {
  SubtitleViewLookup(DetailsCardLayout layout) {
    super(0);
    this.layout = layout;
  }

  @Override
  public final TextView invoke() {
    // Returns null if the id is absent; a view of another type makes the cast throw.
    return (TextView) this.layout.findViewById(R.id.subtitle);
  }

  final DetailsCardLayout layout;
}
