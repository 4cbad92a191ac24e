/*
 * Configures Glide so cached images go to the app's private internal cache directory, limited by
 * size; registers no extra components.
 */
package com.solvino.hurry.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public final class CustomGlideCache implements GlideModule {
    /**
     * The size is in bytes: 26214400 = 25 × 1024 × 1024.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 25 MB disk cache in the app's internal cache directory
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 26214400));
    }

    /**
     * Left empty, so only Glide's default components are used.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
