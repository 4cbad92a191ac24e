package com.solvino.hurry.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import app.events.ui.DeviceUtils
import app.events.ui.ShareImageGenerator
import app.injection.AppComponent
import app.injection.ApplicationComponent
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType

class App : Application() {
  companion object {
    @SuppressLint("StaticFieldLeak")
    lateinit var context: Context
    val appComponent: ApplicationComponent
      get() = appComponentLazy.value

    private var appComponentLazy = lazy { AppComponent.builder().build() }
  }

  override fun onCreate() {
    super.onCreate()

    // Set first so that App.context is ready before anything reads it. Reading it earlier throws,
    // because it is lateinit.
    context = applicationContext
    // One graph per application: it holds this context, so a graph from an earlier one is dropped.
    appComponentLazy = lazy { AppComponent.builder().build() }

    DeviceUtils.applyNightMode(this)

    // 50 * 1048576L is 52,428,800 bytes, or 50 MiB.
    val config = DiskCacheConfig.newBuilder(context)
        .setMaxCacheSize(50 * 1048576L) // 50mb
        .build()

    // Java memory and no native code: the pipeline's native libraries are Android builds, which
    // the JVM that hosts the app cannot load.
    val fon = ImagePipelineConfig.newBuilder(this)
        .setMainDiskCacheConfig(config)
        .setDownsampleEnabled(true)
        .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
        .build()

    Fresco.initialize(this, fon, null, false)
    ShareImageGenerator.INSTANCE.clearOldCache()
  }
}
