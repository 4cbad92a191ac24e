/*
 * Supplies the lazy lookup of the icon ImageView inside an IconLinearLayout, so its Lazy delegate
 * searches by id only once.
 */
package com.solvino.hurry.ui.views;

import android.widget.ImageView;

import com.solvino.hurry.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class IconFinder extends Lambda<ImageView>
        implements Function0<ImageView> {
    final IconLinearLayout layout;

    IconFinder(IconLinearLayout layout) {
        super(0);
        this.layout = layout;
    }

    @Override
    public ImageView invoke() {
        return findIcon();
    }

    public final ImageView findIcon()
    {
        // The cast throws if the icon id names a view that is not an ImageView.
        return (ImageView)layout.findViewById(R.id.icon);
    }
}
