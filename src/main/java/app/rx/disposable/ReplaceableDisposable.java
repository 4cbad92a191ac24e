/*
 * Holds one swappable Disposable in an atomic reference and delegates each operation to
 * DisposableHelper. This covers replacing, setting, disposing and checking the held value.
 */
package app.rx.disposable;

import java.util.concurrent.atomic.AtomicReference;

import rx.Disposable;

public final class ReplaceableDisposable extends AtomicReference<Disposable> implements Disposable {

  public ReplaceableDisposable() {

  }

  public ReplaceableDisposable(Disposable disposable) {
    // lazySet stores the initial value without a full memory barrier, so other threads rely on
    // safe publication of this object to see it.
    lazySet(disposable);
  }

  public boolean replace(Disposable disposable) {
    return DisposableHelper.replace(this, disposable);
  }

  public boolean update(Disposable disposable) {
    return DisposableHelper.set(this, disposable);
  }

  @Override
  public void dispose() {
    DisposableHelper.dispose(this);
  }

  @Override
  public boolean isDisposed() {
    return DisposableHelper.isDisposed(get());
  }

}
