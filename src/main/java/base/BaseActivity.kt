/*
 * Makes view binding automatic: overriding setContentView binds the activity's annotated views
 * right after the layout is inflated, so subclasses never call bind themselves.
 */
package base

import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife

/** Binds the activity's views as soon as its layout is set. */
abstract class BaseActivity : AppCompatActivity() {
  override fun setContentView(layoutResID: Int) {
    super.setContentView(layoutResID)
    ButterKnife.bind(this)
  }
}
