package app.rx.disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import exceptions.CompositeException;
import exceptions.Exceptions;
import helpers.ObjectHelper;
import rx.Disposable;
import util.ExceptionHelper;

public final class CompositeDisposable implements Disposable, DisposableContainer {

  /**
   * Created lazily on the first add and set to null when disposed, so null means empty or
   * disposed.
   */
  List<Disposable> disposables;

  /**
   * Read without the lock as a fast path, then checked again under it before any change.
   */
  volatile boolean disposed;

  @Override
  public boolean add(Disposable disposable) {
    ObjectHelper.requireNonNull(disposable, "d is null");
    if (!disposed) {
      synchronized (this) {
        if (!disposed) {

          List<Disposable> set = disposables;
          if (set == null) {
            set = new LinkedList<>();
            disposables = set;
          }

          set.add(disposable);
          return true;
        }
      }
    }

    // A container that is already disposed disposes the incoming item at once, so it is never
    // held.
    disposable.dispose();
    return false;
  }

  /**
   * Removes the given Disposable without disposing it.
   * @param disposable the Disposable to remove
   * @return true if successful, false if this container was disposed
   */
  @Override
  public boolean remove(Disposable disposable) {
    ObjectHelper.requireNonNull(disposable, "Disposable item is null");
    if (disposed) {
      return false;
    }
    synchronized (this) {
      if (disposed) {
        return false;
      }

      List<Disposable> set = disposables;
      // A null list means nothing was ever added, so there is nothing to remove.
      if (set == null || !set.remove(disposable)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Removes and disposes the given Disposable if it is part of this
   * container.
   * @param disposable the Disposable to dispose and remove
   * @return true if the operation was successful
   */
  @Override
  public boolean removeAndDispose(Disposable disposable) {
    if (remove(disposable)) {
      // Disposed outside the lock, and only if this container still held it.
      disposable.dispose();
      return true;
    }
    return false;
  }

  void disposeAll(List<Disposable> set) {
    if (set == null) {
      return;
    }
    List<Throwable> errors = null;
    // Every item is disposed even if some throw; fatal errors are rethrown at once, others are
    // collected.
    for (Disposable o : set) {
      try {
        o.dispose();
      } catch (Throwable ex) {
        Exceptions.throwIfFatal(ex);
        if (errors == null) {
          errors = new ArrayList<>();
        }
        errors.add(ex);
      }
    }
    if (errors != null) {
      // A single failure is rethrown alone; two or more are wrapped together.
      if (errors.size() == 1) {
        throw ExceptionHelper.wrapOrThrow(errors.get(0));
      }
      throw new CompositeException(errors);
    }
  }

  @Override
  public void dispose() {
    if (disposed) {
      return;
    }
    List<Disposable> set;
    synchronized (this) {
      if (disposed) {
        return;
      }
      disposed = true;
      // The list is detached under the lock, then disposed outside it so item callbacks don't run
      // while this monitor is held.
      set = disposables;
      disposables = null;
    }

    disposeAll(set);
  }

  @Override
  public boolean isDisposed() {
    return disposed;
  }
}
