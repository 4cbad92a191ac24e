/*
 * invoke() resolves the days, hrs, mins and secs strings through the CountdownCanvasView's
 * Context, upper-cases each one and returns them in a new list of four. Callers can rely on that
 * fixed order.
 */
package com.solvino.hurry.ui.views;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.view.View;

import com.solvino.hurry.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CountdownUnitLabels extends Lambda implements Function0<List<? extends String>> {
  CountdownUnitLabels(CountdownCanvasView view) {
    super(0);
    this.view = view;
  }

  @Override
  public final List<String> invoke() {
    // The order here sets the list order: index 0 is days and index 3 is secs.
    final Iterable unitIds = kotlin.collections.CollectionsKt.listOf(new Integer[]{R.string.days, R.string.hrs, R.string.mins, R.string.secs});
    View owner = this.view;
    // listOf returns a Collection, so collectionSizeOrDefault gives its real size, 4; the 10
    // applies only to a non-Collection Iterable.
    final ArrayList<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(unitIds, 10));
    final Iterator iterator = unitIds.iterator();

    while(iterator.hasNext()) {
      int resId = ((Number)iterator.next()).intValue();
      String label = owner.getContext().getResources().getString(resId);
      // toUpperCase() without a Locale uses the device's default locale, so the result can differ
      // between locales.
      label = label.toUpperCase();
      labels.add(label);
    }

    return labels;
  }

  final CountdownCanvasView view;
}
