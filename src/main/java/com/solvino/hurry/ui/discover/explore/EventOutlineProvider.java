/*
 * Shapes an event card's outline as the view's drawing rect with corners of 8 dp converted to
 * pixels, which the card's clipToOutline then follows.
 */
package com.solvino.hurry.ui.discover.explore;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.events.ui.MiscUtilsKt;

public final class EventOutlineProvider extends ViewOutlineProvider {
    EventOutlineProvider() {
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        outline.setRoundRect(rect, MiscUtilsKt.dpToPx(8));
    }
}
