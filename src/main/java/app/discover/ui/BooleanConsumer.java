package app.discover.ui;

import com.solvino.hurry.ui.discover.explore.DiscoverFragment;

import functions.ValueConsumer;

/**
 * Casts the result to Boolean and hands it to the fragment; any other value type fails the cast.
 */
public final class BooleanConsumer implements ValueConsumer {
  public final DiscoverFragment fragment;

  public BooleanConsumer(DiscoverFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(Object __) {
    DiscoverFragment.onPermissionResult(fragment, (Boolean) __);
  }
}
