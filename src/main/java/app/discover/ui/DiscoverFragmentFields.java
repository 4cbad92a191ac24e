/*
 * Static setters that inject the adapter, the presenter and a Handler into a DiscoverFragment.
 * Each one overwrites the fragment's field directly, with no null check and no other side effect.
 */
package app.discover.ui;

import android.os.Handler;

import com.solvino.hurry.ui.discover.explore.DiscoverAdapter;
import com.solvino.hurry.ui.discover.explore.DiscoverFragment;

public final class DiscoverFragmentFields {
  public static void injectDiscoverAdapter(DiscoverFragment instance, DiscoverAdapter value) {
    instance.adapter = value;
  }

  public static void injectDiscoverPresenter(DiscoverFragment instance, DiscoverPresenter value) {
    instance.presenter = value;
  }

  public static void injectHandler(DiscoverFragment instance, Handler value) {
    instance.tickHandler = value;
  }
}
