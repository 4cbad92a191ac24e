/*
 * Creates the fill paint for StripeView, seeded with the view's start color when its lazy paint is
 * first read.
 */
package com.solvino.hurry.ui.views;

import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FillPaintFactory extends Lambda implements Function0 {
    final StripeView stripeView;

    @Override
    public Paint invoke() {
        return this.createPaint();
    }

    public final Paint createPaint() {
        Paint paint;
        (paint = new Paint()).setStyle(Paint.Style.FILL);
        // onDraw later puts a gradient shader on this paint, and the shader then decides the fill
        // color.
        paint.setColor(StripeView.getStartColor(this.stripeView));
        return paint;
    }

    FillPaintFactory(StripeView stripeView) {
        super(0);
        this.stripeView = stripeView;
    }
}
