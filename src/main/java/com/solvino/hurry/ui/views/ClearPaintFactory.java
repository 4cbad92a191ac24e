/*
 * Provides, through one shared instance, the paint StripeView uses to erase the part of its stripe
 * not yet revealed.
 */
package com.solvino.hurry.ui.views;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ClearPaintFactory extends Lambda implements Function0 {
    public static final ClearPaintFactory INSTANCE;

    @Override
    public Paint invoke() {
        return this.createClearPaint();
    }

    /**
     * Each call returns a new Paint with no flags and the CLEAR transfer mode, so anything drawn
     * with it zeroes the destination pixels instead of adding color.
     */
    public final Paint createClearPaint() {
        Paint paint;
        (paint = new Paint(0)).setXfermode((Xfermode) (new PorterDuffXfermode(PorterDuff.Mode.CLEAR)));
        return paint;
    }

    ClearPaintFactory() {
        super(0);
    }

    static {
        ClearPaintFactory instance = new ClearPaintFactory();
        INSTANCE = instance;
    }
}
