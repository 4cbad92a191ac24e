/*
 * Static setters that an injector calls with a built DiscoverListFragment. Each stores one
 * dependency in the fragment's matching field, and nothing here checks or orders the calls.
 */
package app.discover.list

import app.events.ui.Ticker
import com.solvino.hurry.ui.discover.list.DiscoverListAdapter
import com.solvino.hurry.ui.discover.list.DiscoverListFragment

object DiscoverListFragmentFields {
  @JvmStatic fun injectDiscoverListPresenter(instance: DiscoverListFragment, value: DiscoverListPresenter) { instance.presenter = value }
  @JvmStatic fun injectDiscoverListAdapter(instance: DiscoverListFragment, value: DiscoverListAdapter) { instance.adapter = value }
  @JvmStatic fun injectTicker(instance: DiscoverListFragment, value: Ticker) { instance.ticker = value }
}
