package app.rx.disposable;

import rx.Disposable;

/**
 * Interface to add and remove Disposables to and from a container.
 */
public interface DisposableContainer {
  /**
   * Adds a Disposable to this container or disposes it if the
   * container has been disposed.
   *
   * @param disposable the disposable to add, not null
   * @return true if successful, false if this container has been disposed
   */
  boolean add(Disposable disposable);

  /**
   * Removes (but does not dispose) the given disposable if it is part of this
   * container.
   *
   * @param disposable the disposable to remove, not null
   * @return true if the operation was successful
   */
  boolean remove(Disposable disposable);

  /**
   * Removes (and disposes) the given disposable if it is part of this
   * container.
   *
   * @param disposable the disposable to dispose and remove, not null
   * @return true if the operation was successful
   */
  boolean removeAndDispose(Disposable disposable);
}
