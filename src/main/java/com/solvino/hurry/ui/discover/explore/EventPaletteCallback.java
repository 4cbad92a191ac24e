/*
 * A Picasso callback for an event card's image. When the light-mode preference is on and the
 * loaded drawable is a BitmapDrawable, it builds a Palette from the bitmap and repaints the
 * holder's container with a colour from the dominant swatch. The adapter serves only to reach the
 * activity for the preference lookup. Load errors are ignored, leaving the card as bind() styled
 * it.
 */
package com.solvino.hurry.ui.discover.explore;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Callback;

import androidx.palette.graphics.Palette;

import app.events.ui.AppPreferences;
import app.events.ui.ColorUtils;

public final class EventPaletteCallback implements Callback {
    final DiscoverAdapter.Discover_Event_ViewHolder holder;
    final DiscoverAdapter adapter;

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onSuccess() {
        AppPreferences preferences = AppPreferences.INSTANCE;
        // With the preference off, the card keeps the background bind() set.
        if (preferences.getBooleanPref(this.adapter.getActivity(), preferences.getLightMode())) {
            Drawable imageViewDrawable = this.holder.getIcon().getDrawable();
            BitmapDrawable bitmapDrawable;
            if (imageViewDrawable instanceof BitmapDrawable) {
                bitmapDrawable = (BitmapDrawable)imageViewDrawable;
            } else {
                bitmapDrawable = null;
            }

            Bitmap bitmap = bitmapDrawable != null ? bitmapDrawable.getBitmap() : null;
            if (bitmap != null) {
                // generate with a listener runs asynchronously, so the colour arrives after
                // onSuccess has returned. A missing palette or swatch leaves the background
                // unchanged.
                Palette.Builder paletteBuilder = Palette.from(bitmap);
                DiscoverAdapter.Discover_Event_ViewHolder eventHolder = this.holder;
                // Tints the card with a colour taken from the loaded image
                paletteBuilder.generate(palette -> {
                    Palette.Swatch swatch;
                    if (palette == null) {
                        swatch = null;
                    } else {
                        swatch = palette.getDominantSwatch();
                    }
                    if (swatch != null) {
                        ColorUtils colors = ColorUtils.INSTANCE;
                        // The swatch's RGB passes through prepareColor and then adjustColor before
                        // becoming a solid background.
                        int color = colors.adjustColor(colors.prepareColor(swatch.getRgb()), 80);
                        eventHolder.getContainer().setBackground(colors.createSolidDrawable(color, true));
                    }
                });
            }
        }

    }

    EventPaletteCallback(DiscoverAdapter adapter, DiscoverAdapter.Discover_Event_ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
