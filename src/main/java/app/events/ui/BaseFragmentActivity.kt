/*
 * Hosts one lazily created fragment in a container layout and passes activity results and back
 * presses on to it. In onCreate, intent extras are merged into the fragment's arguments before a
 * replace transaction puts it in the frame. A static helper sets system UI visibility flags from
 * the API level, the light flag and the full-screen choice.
 */
package app.events.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import base.BaseActivity
import base.BaseFragment
import com.solvino.hurry.R

abstract class BaseFragmentActivity<F : BaseFragment> : BaseActivity() {

  /**
   * The fragment is created by createFragment on first access, and every getFragment call on this
   * activity returns that same instance.
   */
  private val fragmentLazy: F by lazy { createFragment() }

  abstract fun createFragment(): F

  fun getFragment(): F {
    return fragmentLazy
  }

  fun setLightStatusBar(isLight: Boolean, fullScreen: Boolean = true) {
    applySystemBarsAppearance(this, isLight, fullScreen)
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    getFragment().onActivityResult(requestCode, resultCode, data)
  }

  override fun onBackPressed() {
    // The fragment is asked first, and the default back handling runs only when it returns false.
    val isHandled = getFragment().onBackPressed()
    if (!isHandled) {
      super.onBackPressed()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.fragment_container)

    if (intent.extras != null) {
      if (getFragment().arguments == null) {
        getFragment().arguments = Bundle()
      }
      // putAll means an intent extra overwrites any existing argument with the same key. This must
      // happen before the commit below attaches the fragment.
      getFragment().arguments!!.putAll(intent.extras)
    }
    // This runs on every onCreate, including recreation, so this activity's own instance replaces
    // whatever the frame holds.
    supportFragmentManager
        .beginTransaction()
        .replace(R.id.frameLayout, getFragment())
        .commit()
  }

  companion object {

    fun applySystemBarsAppearance(
        activity: Activity,
        isLight: Boolean,
        fullScreen: Boolean
    ) {
      // The light variant is used only on API 23 and up with isLight set; older versions always
      // get the non-light flags.
      if (fullScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isLight) {
          activity.window.decorView.systemUiVisibility = 9472
        } else {
          activity.window.decorView.systemUiVisibility = 1280
        }
      } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isLight) {
          activity.window.decorView.systemUiVisibility = SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
          activity.window.decorView.systemUiVisibility = 0
        }
      }
    }
  }
}
