/*
 * Shows discover events in a two-column grid and lists the permission groups that are still
 * missing. The presenter delivers events through showEvents, which swaps the progress bar for the
 * list. When the user grants a permission request, the missing set is recomputed and the presenter
 * refreshes and reloads. Tapping an event, through the DiscoverCallbacks entry loadAdImage, opens
 * DiscoverListActivity with the event serialized into its extras.
 */
package com.solvino.hurry.ui.discover.explore

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import butterknife.BindView
import com.solvino.hurry.R
import com.solvino.hurry.ui.discover.list.DiscoverListActivity
import com.solvino.hurry.ui.discover.list.DiscoverListFragment
import com.solvino.hurry.utils.App
import app.decor.SpacingItemDecoration
import app.widget.di.ActivityModule
import app.discover.ui.DiscoverCallbacks
import app.discover.ui.DiscoverPresenter
import app.discover.ui.DiscoverView
import javax.inject.Inject
import app.events.LocationUtils
import event.image.DiscoverRepository.DiscoverEvent
import app.events.ui.DeviceUtils
import app.events.ui.dpToPx

class DiscoverFragment : BaseFragment(), DiscoverView, DiscoverCallbacks {

  @Inject lateinit var presenter: DiscoverPresenter
  @Inject lateinit var adapter: DiscoverAdapter
  @BindView(R.id.recyclerView) lateinit var recyclerView: RecyclerView
  @BindView(R.id.progressBar) lateinit var progressBar: ProgressBar
  @Inject lateinit var tickHandler: Handler
  /**
   * There are two groups: calendar read, and whatever location permissions the helper returns.
   * Each group is checked as a unit.
   */
  private val requiredPermissions = arrayListOf(
      arrayOf(android.Manifest.permission.READ_CALENDAR),
      LocationUtils.PermissionHelper.getPermissions()
  )

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    adapter.setItemClickListener(this)

    recyclerView.adapter = adapter
    recyclerView.layoutManager = GridLayoutManager(context, 2).apply {
      spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        // Each position takes the span size the adapter gives it, so an item that returns 2 fills
        // a whole row of the two-column grid.
        override fun getSpanSize(position: Int) = adapter.getSpanSize(position)
      }
    }

    // The 16 dp spacing is converted to pixels and truncated to an Int before the decoration uses
    // it.
    recyclerView.addItemDecoration(SpacingItemDecoration(dpToPx(16).toInt(), 1))

    updateMissingPermissions()

    adapter.setItemClickListener(this)

    // Only a positive offset becomes equal left and right padding. A zero or negative offset
    // leaves the padding unchanged.
    DeviceUtils.getCenteredOffset(activity!!).takeIf { it > 0 }?.let {
      recyclerView.setPadding(it.toInt(), 0, it.toInt(), 0)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_discover, container, false)

  override fun onPause() {
    super.onPause()
    // Passing null removes every pending callback and message on this handler, so no queued tick
    // runs while paused.
    tickHandler.removeCallbacksAndMessages(null)
  }

  override fun injectDependencies() {
    App.appComponent.newFragmentComponentBuilder().module(ActivityModule(activity)).build().inject(this)
    attachPresenter(presenter, this)
  }

  override fun showEvents(
    events: List<DiscoverEvent>
  ) {
    recyclerView.visibility = View.VISIBLE
    adapter.setEvents(events, false)
    progressBar.visibility = View.GONE
  }

  @SuppressLint("RestrictedApi")
  override fun loadAdImage(event: DiscoverEvent, imageView: ImageView) {
    // The event travels as a Serializable under the key that DiscoverListFragment.fromBundle reads
    // back. The !! throws if the fragment is detached.
    activity!!
        .startActivityForResult(
            Intent(activity, DiscoverListActivity::class.java)
                .putExtras(DiscoverListFragment.toBundle(event)), 0
        )

  }

  override fun requestPermissions(permissions: Array<String>) {
    // Request permissions
    LocationUtils.requestPermissions(activity as LocationUtils.PermissionActivity, permissions).subscribe { granted ->
      refreshIfGranted(granted)
    }
  }

  private fun updateMissingPermissions() {
    // A group counts as satisfied if any one of its permissions is held. For example, with
    // location granted and calendar denied, only the calendar group is passed on.
    adapter.setPermissions(requiredPermissions.filter { !LocationUtils.PermissionHelper.hasAnyPermission(activity!!, it) })
  }

  private fun refreshIfGranted(granted: Boolean) {
    // A denial does nothing, so the adapter keeps showing the same missing groups.
    if (granted) {
      updateMissingPermissions()
      presenter.refresh()
      presenter.loadEvents()
    }
  }
}
