/*
 * Supplies the lazy lookup of the divider view inside an IconLinearLayout, searching by id only
 * when its Lazy delegate first asks.
 */
package com.solvino.hurry.ui.views;

import android.view.View;

import com.solvino.hurry.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DividerFinder extends Lambda<View>
        implements Function0<View> {
    final IconLinearLayout layout;

    DividerFinder(IconLinearLayout layout) {
        super(0);
        this.layout = layout;
    }

    @Override
    public View invoke() {
        return findDivider();
    }

    public final View findDivider()
    {
        // Returns the plain View, so no cast is needed.
        return layout.findViewById(R.id.divider);
    }
}
