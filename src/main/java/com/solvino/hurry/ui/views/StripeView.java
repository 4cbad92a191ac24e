/*
 * Draws a diagonal band filled with a two-color gradient and can reveal it with a sweeping wipe.
 * Its fill paint, band rectangle and clearing paint come from lazy delegates built on first use by
 * FillPaintFactory, BoundsRectFactory and ClearPaintFactory. animateColors stores new colors,
 * drops the cached shader and drives progress from 0 to 1. setDirection flips the tilt and the
 * side the wipe starts from. onDraw rebuilds the gradient if needed, draws the rotated band, then
 * erases the part beyond progress.
 */
package com.solvino.hurry.ui.views;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class StripeView extends View {
    /**
     * FillPaintFactory reads this through getStartColor, and onDraw uses it with endColor as the
     * two ends of the gradient.
     */
    private int startColor;
    private int endColor;
    private final Lazy paint$delegate;
    private final Lazy rect$delegate;
    private final Lazy clearPaint$delegate;
    private boolean reversed;
    /**
     * Fraction of the width revealed; it starts at 0, so until animateColors or setProgress
     * changes it, each draw erases the whole band.
     */
    private float progress;

    public static final int getStartColor(StripeView view) {
        return view.startColor;
    }

    /**
     * Does not invalidate; the new value shows on the next draw.
     */
    public static final void setProgress(StripeView view, float progress) {
        view.progress = progress;
    }

    public StripeView(Context context){
        super(context);
        this.startColor = Color.RED;
        this.endColor = -65281;
        this.paint$delegate = LazyKt.lazy((Function0) (new FillPaintFactory(this)));
        // The rectangle is computed once, from the size at first access, so later resizes keep the
        // old bounds.
        this.rect$delegate = LazyKt.lazy((Function0) (new BoundsRectFactory(this)));
        this.clearPaint$delegate = LazyKt.lazy((Function0) (ClearPaintFactory.INSTANCE));
    }

    public StripeView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        this.startColor = Color.RED;
        this.endColor = -65281;
        this.paint$delegate = LazyKt.lazy((Function0) (new FillPaintFactory(this)));
        this.rect$delegate = LazyKt.lazy((Function0) (new BoundsRectFactory(this)));
        this.clearPaint$delegate = LazyKt.lazy((Function0) (ClearPaintFactory.INSTANCE));
    }

    private final Paint getPaint() {
        Lazy delegate = this.paint$delegate;
        KProperty property = properties[0];
        return (Paint)delegate.getValue();
    }

    private final RectF getRect() {
        Lazy delegate = this.rect$delegate;
        KProperty property = properties[1];
        return (RectF)delegate.getValue();
    }

    private final Paint getClearPaint() {
        Lazy delegate = this.clearPaint$delegate;
        KProperty property = properties[2];
        return (Paint)delegate.getValue();
    }

    public final void animateColors(int startColor, int endColor, boolean animate) {
        this.startColor = startColor;
        this.endColor = endColor;
        // Clearing the shader makes the next onDraw build a new gradient from these colors.
        this.getPaint().setShader((Shader)null);
        if(animate) {
            // Layer type 1 is View.LAYER_TYPE_SOFTWARE.
            this.setLayerType(1, (Paint)null);
            // After a 150 ms delay, progress runs from 0 to 1 over 500 ms, and the view redraws on
            // each frame.
            ValueAnimator animator = ObjectAnimator.ofFloat(new float[]{0.0F, 1.0F}).setDuration(500L);
            animator.setStartDelay(150L);
            animator.setInterpolator((TimeInterpolator)(new AccelerateDecelerateInterpolator()));
            animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener)(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator it) {
                    StripeView.this.progress = it.getAnimatedFraction();
                    StripeView.this.invalidate();
                }
            }));
            animator.start();
        } else {
            this.progress = 1.0F;
            this.invalidate();
        }

    }

    public final void setDirection(boolean left) {
        this.reversed = !left;
        this.invalidate();
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gradient depends on the current size and colors, so it is created here, at draw
        // time, rather than when the colors change.
        if(this.getPaint().getShader() == null) {
            this.getPaint().setShader((Shader)(new LinearGradient(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), this.startColor, this.endColor, Shader.TileMode.MIRROR)));
        }

        if(canvas != null) {
            canvas.save();
        }

        if(canvas != null) {
            // Tilts the canvas about the view's center, +15 degrees when reversed and -15
            // otherwise; save and restore keep the rotation off the clearing rectangle drawn
            // below.
            canvas.rotate(this.reversed?15.0F:-15.0F, (float)(this.getWidth() / 2), (float)(this.getHeight() / 2));
        }

        if(canvas != null) {
            canvas.drawRect(this.getRect(), this.getPaint());
        }

        if(canvas != null) {
            canvas.restore();
        }

        RectF clearRect;
        // For a 400px-wide view at progress 0.25, the normal case clears x 100 to 400, so the band
        // grows from the left; reversed clears x 0 to 300, so it grows from the right.
        if(this.progress < (float)1) {
            if(this.reversed) {
                clearRect = new RectF(0.0F, 0.0F, (float)this.getWidth() * ((float)1 - this.progress), (float)this.getHeight());
            } else {
                clearRect = new RectF((float)this.getWidth() * this.progress, 0.0F, (float)this.getWidth(), (float)this.getHeight());
            }

            if(canvas != null) {
                canvas.drawRect(clearRect, this.getClearPaint());
            }
        }

    }
    /**
     * Describes paint, rect and clearPaint in the order the getters index it, 0 to 2.
     */
    static final KProperty[] properties;
    static {
        KProperty[] delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StripeView.class), "paint", "getPaint()Landroid/graphics/Paint;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StripeView.class), "rect", "getRect()Landroid/graphics/RectF;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StripeView.class), "clearPaint", "getClearPaint()Landroid/graphics/Paint;"))};
        properties = delegatedProperties;
    }
}
