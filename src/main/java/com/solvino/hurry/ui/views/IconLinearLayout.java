/*
 * Builds a RelativeLayout that inflates a fixed layout with an icon, a content LinearLayout and a
 * divider, and optionally sets the icon from an XML attribute. The three inner views are found by
 * id through the finder lambdas, each cached after first use. On every layout pass, any other
 * direct child, such as views nested inside this one in XML, is moved into the content container.
 */
package com.solvino.hurry.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvino.hurry.R;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.List;

public final class IconLinearLayout
        extends RelativeLayout {

    /**
     * Lookups are deferred because field initializers run before initAttributes inflates the
     * children they search for.
     */
    private final Lazy<LinearLayout> contentDelegate = LazyKt.lazy(new ContentFinder(this));
    private final Lazy<ImageView> iconDelegate = LazyKt.lazy(new IconFinder(this));
    private final Lazy<View> dividerDelegate = LazyKt.lazy(new DividerFinder(this));

    public IconLinearLayout(Context context) {
        super(context);
        initAttributes(null);
    }

    public IconLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(attributeSet);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int childCount = getChildCount();
        // Children are copied first because removing views while indexing them would shift the
        // remaining indices.
        List<View> children = new ArrayList<>(childCount);
        for (int index = 0; index < childCount; index++) {
            children.add(getChildAt(index));
        }
        // Children declared in XML are moved into the content container
        List<View> extraViews = new ArrayList<>();
        for (View view : children) {
            if (view != getIcon() && view != getContent() && view != getDivider()) {
                extraViews.add(view);
            }
        }
        for (View view : extraViews) {
            // Removed from this parent first, since a view can belong to only one parent at a
            // time.
            removeView(view);
            getContent().addView(view);
        }
    }

    public final LinearLayout getContent() {
        return this.contentDelegate.getValue();
    }

    public final View getDivider() {
        return this.dividerDelegate.getValue();
    }

    public final ImageView getIcon() {
        return this.iconDelegate.getValue();
    }

    public final void initAttributes(AttributeSet attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.icon_linear_layout, this, true);
        if (attributeSet != null) {
            Context context = getContext();
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.IconLinearLayout, 0, 0);
            // -1 marks an absent icon attribute.
            int i = attributes.getResourceId(R.styleable.IconLinearLayout_icon, -1);
            // Recycled right after reading, as TypedArray instances are pooled.
            attributes.recycle();
            if (i != -1) {
                getIcon().setImageResource(i);
                // Tints the icon solid black, keeping only the source image's shape.
                getIcon().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
