/*
 * RxJava consumer that casts each emitted value to Boolean and passes it, with the held fragment,
 * to DiscoverFragment.onPermissionResult.
 */
package app.discover.ui;

import com.solvino.hurry.ui.discover.explore.DiscoverFragment;

import io.reactivex.functions.Consumer;

public final class BooleanConsumer implements Consumer {
  public final DiscoverFragment fragment;

  public BooleanConsumer(DiscoverFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(Object __) {
    // A non-Boolean emission throws ClassCastException here.
    DiscoverFragment.onPermissionResult(fragment, (Boolean) __);
  }
}
