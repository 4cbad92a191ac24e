/*
 * Stores the attached view behind a private setter and collects subscriptions in a
 * CompositeDisposable; detachView drops the view and disposes them all at once.
 */
package base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Holds the attached view, if any, and the subscriptions to drop with it. */
abstract class BasePresenter<V : BaseView> {
  var view: V? = null
    private set
  private val disposables = CompositeDisposable()

  open fun attachView(view: V) {
    this.view = view
  }

  open fun detachView() {
    view = null
    // clear, unlike dispose, leaves the container usable, so a later attachView can add new
    // subscriptions.
    disposables.clear()
  }

  fun addDisposable(disposable: Disposable) {
    disposables.add(disposable)
  }
}
