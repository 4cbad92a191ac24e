/*
 * Keeps a collapsing bar's toolbar below the status bar while its enabled flag is on. Each measure
 * pass finds Toolbar children, sets their top margin to the status bar height and clears their
 * minimum height. Each layout pass then calls ViewCompat.M on the found toolbar with 0 and sets
 * this view's minimum height to that toolbar's measured height. The o_2 callback registered in the
 * constructor returns insets.a() while enabled and the insets unchanged otherwise.
 */
package com.solvino.hurry.utils;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import c0.o_2;
import c0.z_2;

import com.google.android.material.appbar.a_2;

/**
 * Custom Collapser with an enabled flag that switches its toolbar and window inset handling on and off.
 */
public class Collapser extends a_2 {

    /**
     * Holds the last Toolbar child that adjustToolbarMargin found. It stays null until a measure
     * pass runs while enabled, and until then onLayout does nothing.
     */
    private Toolbar toolbar;
    private boolean enabled;

    public Collapser(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        enabled = true;
        setupInsets();
    }

    private void adjustToolbarMargin() {
        if (!enabled) return;

        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);

            if (childAt instanceof Toolbar) {
                toolbar = (Toolbar) childAt;
                // The status bar height comes in pixels, is turned into dp here and is turned back
                // into pixels in setTopMargin, rounding on the way: 25 px at density 2.0 gives
                // (int)(12.5 + 0.5) = 13 dp, which becomes 26 px.
                setTopMargin(toolbar, pxToDp(getContext(), getStatusBarHeight(getContext())));
                toolbar.setMinimumHeight(0);
            }
        }
    }

    private void setupInsets() {
        ViewCompat.e0(this, new o_2() {
            @Override
            public z_2 a(View view, z_2 insets) {
                if (enabled) {
                    return insets.a();
                }
                return insets;
            }
        });
    }

    public static double dpToPx(Context context, int input) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                input,
                r.getDisplayMetrics()
        );
    }

    public static int getStatusBarHeight(Context context) {
        // Stays 0 when the platform has no status_bar_height dimen, because getIdentifier then
        // returns 0.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
            "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int pxToDp(Context context, int input) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) ((float) input / displayMetrics.density + 0.5);
    }

    public static void setTopMargin(View view, int top) {
        int marginPx = (int) Collapser.dpToPx(view.getContext(), top);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        int oldMargin = 0;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            oldMargin = marginLayoutParams.topMargin;

            marginLayoutParams.topMargin = marginPx;
        }

        // setLayoutParams requests a new layout, and this code runs on every onMeasure.
        // Reassigning the params only when the margin changes keeps an unchanged margin from
        // requesting a pass each time.
        if (oldMargin != marginPx) {
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (enabled && toolbar != null) {
            ViewCompat.M(toolbar, 0);
            setMinimumHeight(toolbar.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        adjustToolbarMargin();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the field changes, because super.setEnabled is not called, so the View's own
        // enabled state stays as it was. Turning the flag off later leaves any margin already set
        // in place.
        this.enabled = enabled;
    }
}
