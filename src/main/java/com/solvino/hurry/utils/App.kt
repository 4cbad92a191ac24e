package com.solvino.hurry.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import app.events.ui.DeviceUtils
import app.events.ui.ShareImageGenerator
import app.injection.AppComponent
import app.injection.AppGraph

class App : Application() {
  companion object {
    @SuppressLint("StaticFieldLeak")
    lateinit var context: Context
    val appComponent: AppGraph
      get() = appComponentLazy.value

    private val appComponentLazy = lazy { AppComponent.builder().build() }
  }

  override fun onCreate() {
    super.onCreate()

    // Set first so that App.context is ready before anything reads it. Reading it earlier throws,
    // because it is lateinit.
    context = applicationContext

    DeviceUtils.applyNightMode(this)

    // 50 * 1048576L is 52,428,800 bytes, or 50 MiB.
    val config = b1.c_2.m(context)
        .n(50 * 1048576L) // 50mb
        .m()

    val fon = v2.i_2.G(this)
        .G(config)
        .F(true)
        .E()

    t1.c_2.c(this, fon)
    ShareImageGenerator.clearOldCache()
  }
}
