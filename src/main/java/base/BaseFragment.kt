/*
 * Ties a fragment's lifecycle to injection, view binding and one presenter: onCreate runs
 * injectDependencies, onViewCreated binds views and keeps the Unbinder, onDestroyView unbinds, and
 * onDestroy detaches the presenter recorded by attachPresenter.
 */
package base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder

/** Injects on creation, binds the views after they exist and detaches the presenter at the end. */
abstract class BaseFragment : Fragment() {
  private var unbinder: Unbinder? = null
  private var presenter: BasePresenter<*>? = null

  open fun injectDependencies() {}

  /**
   * Only the last presenter passed here is the one detached in onDestroy.
   */
  fun <V : BaseView> attachPresenter(presenter: BasePresenter<V>, view: V) {
    this.presenter = presenter
    presenter.attachView(view)
  }

  /** True when the fragment handled the back press itself. */
  open fun onBackPressed(): Boolean = false

  fun isViewDestroyed() = view == null

  fun runIfViewExists(action: () -> Unit) {
    if (!isViewDestroyed()) action()
  }

  /** Runs the block on the main thread, for results that come from a worker thread. */
  fun uiThread(block: () -> Unit) {
    activity?.runOnUiThread(block)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs before any view exists, so injected fields are ready by the time onCreateView uses
    // them.
    injectDependencies()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    unbinder = ButterKnife.bind(this, view)
  }

  override fun onDestroyView() {
    // Unbinding before super releases the bound view references as the view tree goes away;
    // nulling the field keeps a later call from unbinding again, which would throw.
    unbinder?.unbind()
    unbinder = null
    super.onDestroyView()
  }

  override fun onDestroy() {
    // The presenter outlives view recreation and is detached only when the fragment itself is
    // destroyed, which also disposes its subscriptions.
    presenter?.detachView()
    super.onDestroy()
  }
}
