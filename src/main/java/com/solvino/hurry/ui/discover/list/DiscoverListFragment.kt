/*
 * Lists the sibling events of a discover event passed in through the arguments, and tints the
 * screen from that event's image. Tapping a row hands the event to the presenter and shows a
 * confirmation toast. Tapping a link opens it in an outside viewer. If the event has an image,
 * Picasso loads it into a PaletteTarget, and the dominant colour, adjusted by
 * ColorUtils.ensureContrast, becomes the container background and the status bar colour. The
 * injected ticker runs between onResume and onPause.
 */
package com.solvino.hurry.ui.discover.list

import androidx.palette.graphics.Palette

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import butterknife.BindView
import com.solvino.hurry.R
import com.solvino.hurry.utils.App
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import app.widget.di.ActivityModule
import app.discover.list.DiscoverListPresenter
import app.discover.list.DiscoverListView
import javax.inject.Inject
import event.image.DiscoverRepository.DiscoverEvent
import app.events.ui.ColorUtils
import app.events.ui.DeviceUtils
import common.ItemClickListener
import app.events.ui.Ticker
import app.events.ui.tintToolbar

class DiscoverListFragment : BaseFragment(), DiscoverListView, ItemClickListener {

  @BindView(R.id.recyclerView) lateinit var recyclerView: RecyclerView
  @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
  @BindView(R.id.container) lateinit var container: RelativeLayout
  @Inject lateinit var adapter: DiscoverListAdapter
  @Inject lateinit var presenter: DiscoverListPresenter
  @Inject lateinit var ticker: Ticker

  override fun injectDependencies() {
    App.appComponent.newFragmentComponentBuilder().module(ActivityModule(activity)).build().inject(this)
    attachPresenter(presenter, this)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // The arguments must have been built by toBundle. The !! throws when there are no arguments at
    // all.
    val event = fromBundle(arguments!!)

    // An event without siblings throws here instead of showing an empty list.
    val items = event.siblings!!

    adapter.setItems(items)
    val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

    adapter.setItemClickListener(this)
    recyclerView.adapter = adapter
    recyclerView.layoutManager = layoutManager

    DeviceUtils.getCenteredOffset(activity!!).takeIf { it > 0 }?.let {
      recyclerView.setPadding(it.toInt(), 0, it.toInt(), 0)
    }

    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
    toolbar.setNavigationOnClickListener { onBackPressed() }
    toolbar.tintToolbar(Color.WHITE)

    adapter.setUrlClickListener { url ->
      context?.startActivity(Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse(url)))
    }

    event.image?.let {
      val target = PaletteTarget()
      Picasso.get().load(it).into(target)
      // Picasso keeps only a weak reference to a Target, so storing it in the view tag keeps it
      // alive until the bitmap arrives.
      recyclerView.tag = target
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_discover_list, container, false)

  override fun onItemClick(position: Int) {
    // The position indexes adapter.items, and the cast assumes every row holds a DiscoverEvent.
    val item = adapter.items[position] as DiscoverEvent
    presenter.select(item)
    Toast.makeText(activity, R.string.done, Toast.LENGTH_SHORT).show()
  }

  override fun onBackPressed(): Boolean {
    activity?.finish()
    // Returning true reports the back press as handled, after the activity has been asked to
    // finish.
    return true
  }

  override fun close() {
    // When the presenter closes the view, it goes through the same finish path as the back button.
    onBackPressed()
  }

  override fun onPause() {
    super.onPause()
    // The ticker runs only between onResume and onPause. onStop stops it again, so stop can be
    // called twice in a row.
    ticker.stop()
  }

  override fun onResume() {
    super.onResume()
    ticker.start()
  }

  override fun onStop() {
    super.onStop()
    ticker.stop()
  }

  // Tints the background and status bar with a colour taken from the loaded image
  inner class PaletteTarget : Target {
    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
      // bitmap!! assumes this callback always gets a bitmap. Failures arrive through
      // onBitmapFailed instead, which ignores them.
      Palette.from(bitmap!!).generate {
        // A null palette or a missing dominant swatch leaves the colours as they are.
        it?.dominantSwatch?.let { swatch -> swatch.rgb.let(ColorUtils::ensureContrast).apply {
          // Palette generation is asynchronous. The check avoids touching a lateinit view that has
          // not been bound yet, which would throw.
          if (this@DiscoverListFragment::container.isInitialized) {
            container.setBackgroundColor(this)
            activity?.window?.statusBarColor = this
          }
        }}
      }
    }

    override fun onPrepareLoad(drawable: Drawable?) {}
    override fun onBitmapFailed(e: Exception?, drawable: Drawable?) {}
  }

  companion object {
    fun toBundle(event: DiscoverEvent) = Bundle().apply {
      // The key "event" is shared with fromBundle and must stay in step with it.
      putSerializable("event", event)
    }

    /**
     * Throws if the key is missing or holds something other than a DiscoverEvent.
     */
    fun fromBundle(bundle: Bundle) = bundle.getSerializable("event") as DiscoverEvent
  }
}
