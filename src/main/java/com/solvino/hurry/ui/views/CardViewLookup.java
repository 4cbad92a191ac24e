/*
 * invoke() returns the ImageView with id card inside the given DetailsCardLayout.
 * DetailsCardLayout wraps this lookup in a Kotlin lazy, so the search runs once.
 */
package com.solvino.hurry.ui.views;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.widget.ImageView;

import com.solvino.hurry.R;

final class CardViewLookup extends Lambda<ImageView> implements Function0<ImageView> {
  CardViewLookup(DetailsCardLayout layout) {
    super(0);
    this.layout = layout;
  }

  @Override
  public final ImageView invoke() {
    // findViewById returns null if the id is absent; a view of another type makes the cast throw.
    return (ImageView) this.layout.findViewById(R.id.card);
  }

  final DetailsCardLayout layout;
}
