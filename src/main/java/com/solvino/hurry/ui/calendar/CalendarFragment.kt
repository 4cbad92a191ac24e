/*
 * Shows calendar entries in a vertical list and hands the tapped one back to the calling activity
 * as a result. After injection, the presenter is attached with this fragment as its view, and it
 * pushes entries in through showCalendarItems. A tap packs the chosen CalendarEntry into an Intent
 * through toIntent, sets RESULT_OK and finishes. The caller can read the entry back with
 * CalendarEntry.fromIntent, which uses the same four extra keys.
 */
package com.solvino.hurry.ui.calendar

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import butterknife.BindView
import events.controller.CalendarPresenter
import events.controller.CalendarView
import com.solvino.hurry.R
import com.solvino.hurry.utils.App
import app.widget.di.ActivityModule
import javax.inject.Inject
import common.ItemClickListener

class CalendarFragment : BaseFragment(), CalendarView {

  @BindView(R.id.recyclerView) lateinit var recyclerView: RecyclerView
  @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
  @Inject lateinit var adapter: CalendarAdapter
  @Inject lateinit var presenter: CalendarPresenter

  @SuppressLint("MissingPermission")
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    toolbar.setNavigationIcon(R.drawable.ic_close_black_24dp)
    toolbar.setNavigationOnClickListener {
      activity!!.finish()
    }

    recyclerView.adapter = adapter
    recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    adapter.setItemClickListener(object : ItemClickListener {
      override fun onItemClick(position: Int) {
        // The position indexes adapter.events, and the item there is cast to CalendarEntry. The
        // close button finishes without setting a result, while this path finishes with RESULT_OK.
        activity!!.setResult(Activity.RESULT_OK, (adapter.events[position] as CalendarFragment.CalendarEntry).toIntent())
        activity!!.finish()
      }
    })

    // Scroll to the first entry that has not happened yet
    recyclerView.scrollToPosition(adapter.items.indexOfFirst { it is CalendarEntry && it.time >= System.currentTimeMillis() })
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_calendar, container, false)

  override fun injectDependencies() {
    // Injection has to come before attachPresenter, because presenter is a lateinit that only this
    // inject call fills.
    App.appComponent.newFragmentComponentBuilder().module(ActivityModule(activity)).build().inject(this)
    attachPresenter(presenter, this)
  }

  override fun showCalendarItems(events: List<CalendarEntry>) {
    adapter.setEvents(events)
  }

  companion object {
    val LIMIT = 1000

    /** The request code the add form starts this screen with. */
    const val requestCode = 4001
  }

  data class CalendarEntry(val name: String, val time: Long, val location: String, val color: Int) {
    /**
     * The extra keys must match the ones fromIntent reads. Changing one side alone breaks the
     * round trip.
     */
    fun toIntent() = Intent().apply {
      putExtra("name", name)
      putExtra("time", time)
      putExtra("location", location)
      putExtra("color", color)
    }

    companion object {
      /**
       * Name and location are required, and the !! throws if either extra is missing. A missing
       * time becomes 0 and a missing colour becomes Color.BLACK.
       */
      fun fromIntent(intent: Intent) = intent.run {
        CalendarEntry(
          getStringExtra("name")!!,
          getLongExtra("time", 0),
          getStringExtra("location")!!,
          getIntExtra("color", Color.BLACK)
        )
      }
    }
  }
}
