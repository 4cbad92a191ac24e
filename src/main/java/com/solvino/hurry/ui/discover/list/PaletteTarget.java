/*
 * Picasso callback for one row: after the image has loaded into the holder's ImageView, it takes
 * the bitmap, builds a Palette from it asynchronously, and sets the card background to a solid
 * color derived from the dominant swatch. Load errors are ignored, which leaves the default
 * background that bind set.
 */
package com.solvino.hurry.ui.discover.list;

import androidx.palette.graphics.Palette;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.events.ui.ColorUtils;


import com.squareup.picasso.Callback;


public final class PaletteTarget implements Callback {
    final DiscoverListAdapter.DiscoverList_ViewHolder viewHolder;

    PaletteTarget(DiscoverListAdapter.DiscoverList_ViewHolder holder) {
        this.viewHolder = holder;
    }

    /**
     * Public entry used by the palette listener; it forwards its arguments unchanged.
     */
    public static void applyPalette(DiscoverListAdapter.DiscoverList_ViewHolder holder, Palette palette) {
        setBackgroundFromPalette(holder, palette);
    }

    private static final void setBackgroundFromPalette(DiscoverListAdapter.DiscoverList_ViewHolder holder, Palette palette) {
        Intrinsics.checkNotNullParameter(holder, "this$0");

        // A null palette or a missing dominant swatch leaves the background untouched; otherwise
        // the swatch color passes through prepareColor and then adjustColor with 80 before it
        // becomes the drawable.
        Palette.Swatch swatch = palette == null ? null : palette.getDominantSwatch();

        if (swatch != null) {
            ColorUtils colorUtils = ColorUtils.INSTANCE;
            holder.getContainer().setBackground(
                colorUtils
                    .createSolidDrawable(colorUtils.adjustColor(colorUtils.prepareColor(swatch.getRgb()), 80), true)
            );
        }
    }

    @Override
    public void onError(Exception e) {
        // nothing
    }

    @Override
    public void onSuccess() {
        // Only a BitmapDrawable yields a bitmap; any other drawable, or none at all, skips palette
        // generation.
        Drawable resultSwatch = viewHolder.getImage().getDrawable();
        Bitmap bitmap = null;
        if (resultSwatch instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable)resultSwatch).getBitmap();
        }

        // The listener form of generate works asynchronously and hands the palette to applyPalette
        // later.
        if (bitmap != null)
            Palette.from(bitmap).generate(palette -> applyPalette(this.viewHolder, palette));
    }
}
