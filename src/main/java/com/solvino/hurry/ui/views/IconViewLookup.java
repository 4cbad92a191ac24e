/*
 * invoke() returns the ImageView with id icon inside the given DetailsCardLayout, for its lazy
 * icon delegate.
 */
package com.solvino.hurry.ui.views;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.widget.ImageView;

import com.solvino.hurry.R;

final class IconViewLookup extends Lambda<ImageView> implements Function0<ImageView> {
  IconViewLookup(DetailsCardLayout layout) {
    super(0);
    this.layout = layout;
  }

  @Override
  public final ImageView invoke() {
    // Returns null if no view has this id; a view of another type makes the cast throw.
    return (ImageView) this.layout.findViewById(R.id.icon);
  }

  final DetailsCardLayout layout;
}
