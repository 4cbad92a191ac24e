/*
 * Builds the rectangle StripeView fills with its gradient, sized from the view when its lazy rect
 * is first read.
 */
package com.solvino.hurry.ui.views;

import android.graphics.RectF;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BoundsRectFactory extends Lambda implements Function0 {
    final StripeView stripeView;

    @Override
    public RectF invoke() {
        return this.createRect();
    }

    /**
     * For a 300×100 view this gives left -300, top 20, right 600, bottom 80, a band three widths
     * wide.
     */
    public final RectF createRect() {
        return new RectF(-1.0F * (float)this.stripeView.getWidth(), (float)this.stripeView.getHeight() * 0.2F, 2.0F * (float)this.stripeView.getWidth(), (float)this.stripeView.getHeight() * 0.8F);
    }

    BoundsRectFactory(StripeView stripeView) {
        super(0);
        this.stripeView = stripeView;
    }
}
