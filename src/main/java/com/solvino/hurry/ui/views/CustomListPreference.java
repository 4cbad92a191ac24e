/*
 * F() scans Q0() by index and returns the string form of O0() at the first index whose element
 * equals R0(). Each constructor passes F()'s result to z0 once, right after the super constructor
 * runs.
 */
package com.solvino.hurry.ui.views;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public final class CustomListPreference extends ListPreference {
  public CustomListPreference(Context context) {
    super(context);
    z0(F());
  }

  public CustomListPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    z0(F());
  }

  @Override public String F() {
    for (int i = 0; i < Q0().length; i++) {
      // Intrinsics.areEqual handles nulls, so a null R0() matches only a null element. O0() must
      // have at least as many elements as the matched index.
      if (Intrinsics.areEqual(Q0()[i], R0())) return O0()[i].toString();
    }
    // This is also the result when Q0() has zero length.
    return "";
  }
}
