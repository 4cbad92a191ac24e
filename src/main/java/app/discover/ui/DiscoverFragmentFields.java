package app.discover.ui;

import android.os.Handler;

import com.solvino.hurry.ui.discover.explore.DiscoverAdapter;
import com.solvino.hurry.ui.discover.explore.DiscoverFragment;

/**
 * Static setters that let code outside the fragment set its adapter, presenter and tick handler.
 */
public final class DiscoverFragmentFields {
  public static void injectDiscoverAdapter(DiscoverFragment aThis, DiscoverAdapter value) {
    aThis.adapter = value;
  }

  public static void injectDiscoverPresenter(DiscoverFragment aThis, DiscoverPresenter value) {
    aThis.presenter = value;
  }

  public static void injectHandler(DiscoverFragment aThis, Handler value) {
    aThis.tickHandler = value;
  }
}
