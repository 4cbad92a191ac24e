/*
 * Gives a view an outline equal to its drawing rectangle with 8 dp rounded corners; the adapter
 * sets it on each card container and turns on clipping to it.
 */
package com.solvino.hurry.ui.discover.list;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.events.ui.MiscUtilsKt;

public final class RoundOutlineProvider extends ViewOutlineProvider {

    RoundOutlineProvider() {}

    @Override
    public void getOutline(View view, Outline outline) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(outline, "outline");

        // The rectangle is built from the view's current bounds on each call, so no size is cached
        // between calls.
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        outline.setRoundRect(rect, MiscUtilsKt.dpToPx(8));
    }
}
