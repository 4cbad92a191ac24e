/*
 * Feeds a vertical list whose position 0 is a header (a live clock, or a title in history or
 * widget-selection mode), followed by one row per event. The row at selectedPosition is swapped
 * for a horizontal, snapping pager whose adapter, view and layout manager are created by
 * EventsListViewHolder and stored in adapter fields. Clicks come back through the EventsListener
 * methods and reach selectPosition, which rebinds the old and new rows inside a delayed
 * transition. During that transition Fresco and the registered images are paused and touches are
 * swallowed. callback must be assigned before any event or list row is created.
 */
package com.solvino.hurry.ui.events

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import butterknife.BindView
import events.controller.EventPagesAdapter
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.solvino.hurry.R
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.ui.events.viewholders.Event_ViewHolder
import com.solvino.hurry.ui.views.ClockCanvasView
import com.solvino.hurry.ui.views.DateView
import com.solvino.hurry.ui.views.LineCrawler
import listeners.EventActionListener
import listeners.EventsListener
import app.decor.SpacingItemDecoration
import app.events.ui.AppPreferences.INSTANCE as AppPreferences
import app.events.ui.DeviceUtils
import app.events.ui.HurryDateFormatter
import app.events.ui.Ticker
import app.events.ui.dpToPx
import animation.EaseInterpolator
import base.BaseViewHolder
import event.image.EventImageLoader
import app.geocoding.LocationSession
import java.lang.ref.WeakReference

class EventsAdapter(
  var layoutInflater: LayoutInflater,
  var context: Activity,
  override val baseImagery: EventImageLoader,
  var ticker: Ticker,
  override val hurryDateFormatter: HurryDateFormatter
) : RecyclerView.Adapter<BaseViewHolder>(), EventsListener {

  private var selectWidgetMode: Boolean = false
  private var historyMode = false
  lateinit var callback: EventActionListener
  private var recyclerView: RecyclerView? = null
  private var controller: EventPagesAdapter? = null
  private var layoutManager: LinearLayoutManager? = null
  private var eventRecyclerView: RecyclerView? = null
  private var animating = false
  /**
   * Setting this collapses a non-empty list to a single pager row; the pager is enabled only while
   * the value is null, and every row is rebound.
   */
  var selectedEvent: Event? = null
    set(value) {
      field = value
      controller?.setPagerEnabled(value == null)
      notifyDataSetChanged()
    }
  /**
   * Weak references, so registering an image does not keep its view alive; cleared entries are
   * skipped by startImages and stopImages.
   */
  private val imageViews: ArrayList<WeakReference<SimpleDraweeView>> = ArrayList()
  /**
   * Also installed on the inner pager, so the caps set in init apply to the pager's rows too.
   */
  val recycledPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()
  /**
   * -1 when no selection change is running; during selectPosition it holds the previously expanded
   * position so that row binds as selected.
   */
  private var pendingScrollPosition = -1
  /**
   * Adapter position of the expanded row, where -1 means none; the default 1 is the first event,
   * because position 0 is the header.
   */
  var selectedPosition = 1

  /**
   * Horizontal padding applied to the header, empty and title rows and to the pager, but only when
   * it is positive.
   */
  private val edgePadding = DeviceUtils.getCenteredOffset(context)

  // Consumes every touch so the list can't be scrolled while it is blocked
  private val touchListener = View.OnTouchListener { _, _ -> true }

  var events: List<Event> = ArrayList()
    set(lists) {
      field = lists
      notifyDataSetChanged()
    }

  /**
   * A cap of 0 means empty rows are never pooled; stable ids require getItemId below.
   */
  init {
    recycledPool.setMaxRecycledViews(TYPE_LOCATION, 1)
    recycledPool.setMaxRecycledViews(TYPE_NOTES, 1)
    recycledPool.setMaxRecycledViews(TYPE_OPTIONS, 1)
    recycledPool.setMaxRecycledViews(TYPE_EMPTY, 0)
    recycledPool.setMaxRecycledViews(TYPE_LIST, 1)
    setHasStableIds(true)
  }

  /**
   * The empty check comes first, so with no events there are always 2 rows (header plus empty row)
   * even if selectedEvent is set. With 3 events and nothing selected the count is 4; with a
   * selectedEvent it is 1.
   */
  override fun getItemCount(): Int {
    return if (events.isEmpty()) {
      2
    } else if (selectedEvent != null) {
      1
    } else {
      events.size + 1
    }
  }

  /**
   * Order matters because the branches are checked top to bottom. A selected event makes every row
   * a pager. Position 0 is a title in history or widget mode and the clock otherwise. With
   * selectedPosition 2, position 2 is TYPE_LIST and positions 1 and 3 are TYPE_EVENT.
   */
  override fun getItemViewType(position: Int): Int {
    return if (selectedEvent != null) {
      TYPE_LIST
    } else if (position == 0 && historyMode && !selectWidgetMode) {
      TYPE_TITLE
    } else if (position == 0 && selectWidgetMode) {
      TYPE_TITLE
    } else if (position == 0) {
      TYPE_TIME
    } else if (events.isEmpty()) {
      TYPE_EMPTY
    } else if (position == selectedPosition && !selectWidgetMode) {
      TYPE_LIST
    } else {
      TYPE_EVENT
    }
  }

  /**
   * The title layout is picked from selectWidgetMode at creation time. Any type not matched above,
   * including TYPE_EVENT, gets an event row wired to this adapter and callback.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    val holder: BaseViewHolder

    if (viewType == TYPE_TIME) {
      val view = layoutInflater.inflate(R.layout.time_item, parent, false)
      holder = Time_ViewHolder(view)
    } else if (viewType == TYPE_EMPTY) {
      val view = layoutInflater.inflate(R.layout.empty_item, parent, false)
      holder = Empty_ViewHolder(view)
    } else if (viewType == TYPE_TITLE) {
      val view = layoutInflater.inflate(if (selectWidgetMode) R.layout.select_widget_item else R.layout.history_title_item, parent, false)
      holder = Title_ViewHolder(view)
    } else if (viewType == TYPE_LIST) {
      val view = layoutInflater.inflate(R.layout.list_item, parent, false)
      holder = EventsListViewHolder(view)
    } else {
      val view = layoutInflater.inflate(R.layout.event_item, parent, false)
      holder = Event_ViewHolder(view, this, callback)
    }

    return holder
  }

  /**
   * Paired with the detach hook so that only clocks on screen stay registered with ticker.
   */
  override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    super.onViewAttachedToWindow(holder)
    registerTimeView(holder)
  }

  override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    super.onViewDetachedFromWindow(holder)
    unregisterTimeView(holder)
  }

  /**
   * Event rows read events[position - 1] because position 0 is the header. During a selection
   * change, only the row at pendingScrollPosition binds as selected.
   */
  override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
    if (viewHolder is Event_ViewHolder) {
      viewHolder.setEvent(events[position - 1])
      viewHolder.setSelected(pendingScrollPosition == position)
      viewHolder.lockSize = true
      viewHolder.setNoAnimation(false)
    }

    viewHolder.refresh()
  }

  private fun registerTimeView(holder: BaseViewHolder) {
    if (holder is Time_ViewHolder) {
      ticker.addListener(holder.time)
    }
  }

  private fun unregisterTimeView(holder: BaseViewHolder) {
    if (holder is Time_ViewHolder) {
      ticker.removeListener(holder.time)
    }
  }

  /**
   * If row 1 is expanded and row 3 is clicked, pendingScrollPosition becomes 1 and
   * selectedPosition becomes 3, and both rows are notified. A previous value of -1 maps to
   * Int.MAX_VALUE so that no change is notified for it. The posted block runs later from the
   * list's message queue.
   */
  private fun selectPosition(position: Int) {
    animating = true

    pendingScrollPosition = selectedPosition.takeIf { it >= 0 } ?: Int.MAX_VALUE
    selectedPosition = position

    if (pendingScrollPosition != Int.MAX_VALUE) {
      notifyItemChanged(pendingScrollPosition)
    }

    notifyItemChanged(selectedPosition)
    // Touches are blocked from transition start to end, and images stay paused until
    // onTransitionEnd clears animating.
    recyclerView?.post {
      stopImages(false, true)
      val transition: Transition = LocationSession()
      transition.addListener(object : TransitionListenerAdapter() {
        override fun onTransitionStart(transition: Transition) {
          updateTouchListener(false)
        }

        override fun onTransitionEnd(transition: Transition) {
          animating = false
          startImages()
          updateTouchListener(true)
        }
      })
      TransitionManager.beginDelayedTransition(recyclerView!!, transition)

      // Once the transition is armed, the old row is unmarked and rebound. The pager is then told
      // to show its options before the pending marker is cleared.
      val previousHolder = recyclerView?.findViewHolderForAdapterPosition(pendingScrollPosition)
      if (previousHolder is Event_ViewHolder) {
        previousHolder.setSelected(false)
        notifyItemChanged(pendingScrollPosition)
      }

      if (selectedPosition >= 0) {
        controller?.setOptionsShown(true)
        controller?.notifyDataSetChanged()
      }

      pendingScrollPosition = -1
    }
  }

  /**
   * With skipIfAnimating set, this does nothing while a selection transition runs. Otherwise it
   * resumes the pipeline, restarts animations of attached views and unhides views that are GONE.
   */
  fun startImages(skipIfAnimating: Boolean = false) {
    if (animating && skipIfAnimating) return

    Fresco.getImagePipeline().resume()
    imageViews
        .map { imageView -> imageView.get() }
        .filterNotNull()
        .forEach {
          if (it.isAttachedToWindow) {
            it.controller?.animatable?.start()
          }

          if (it.visibility == View.GONE) {
            it.visibility = View.VISIBLE
          }
        }


  }

  /**
   * Pauses the Fresco pipeline and stops the animation of every registered view that is still
   * alive.
   */
  fun stopImages(skipIfAnimating: Boolean = false, forceStart: Boolean = false) {
    if (animating && skipIfAnimating) return

    Fresco.getImagePipeline().pause()
    imageViews
        .map { imageView -> imageView.get() }
        .filterNotNull()
        .forEach {

          it.controller?.animatable?.stop()

          if (it.getTag(R.id.isNested) == true) {
          }
        }

  }

  /**
   * The adapter position is the list index plus 1. Clicking the expanded row forwards the click in
   * widget mode. Otherwise it collapses the row, or, when a single event is shown, asks callback
   * to clear it. Clicking any other row forwards the click in widget mode and expands that row
   * otherwise.
   */
  override fun onEventClicked(event: Event) {
    val position = events.indexOf(event) + 1

    if (position == selectedPosition) {
      if (selectWidgetMode) {
        callback.onEventClicked(event)
      } else if (selectedEvent == null) {
        selectPosition(-1)
      } else {
        callback.selectEvent(null)
      }
    } else {
      if (selectWidgetMode) {
        callback.onEventClicked(event)
      }
      else {
        selectPosition(position)
      }
    }
  }

  override fun registerImage(simpleDraweeView: SimpleDraweeView) {
    imageViews.add(WeakReference(simpleDraweeView))
  }

  override fun isHistoryMode() = historyMode

  override fun startTicker(timeListener: Ticker.Listener) = ticker.addListener(timeListener)

  override fun stopTicker(timeListener: Ticker.Listener) = ticker.removeListener(timeListener)

  /**
   * Reports the first visible page of the inner pager. It needs a list row to have been created,
   * since layoutManager is set only there.
   */
  override fun getFirstVisiblePosition() = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

  /**
   * Position 0 of the inner pager; the result is null while no pager or holder exists.
   */
  fun getFirstEventViewHolder(): Event_ViewHolder? {
    return eventRecyclerView?.findViewHolderForAdapterPosition(0) as Event_ViewHolder?
  }

  /**
   * Kept so that selectPosition can post its transition and updateTouchListener can block touches.
   */
  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    this.recyclerView = recyclerView
  }

  /**
   * History mode expands no row.
   */
  fun setHistoryMode(enabled: Boolean) {
    // No rows are notified here, so the new mode shows up at the next bind or data change.
    historyMode = enabled

    if (enabled) {
      selectedPosition = -1
    }
  }

  /**
   * Like setHistoryMode, this clears the expanded row and does not notify.
   */
  fun setSelectWidgetMode(selectWidgetMode: Boolean) {
    this.selectWidgetMode = selectWidgetMode

    if (selectWidgetMode) {
      selectedPosition = -1
    }
  }

  /**
   * The header and empty-list rows get -1, and the expanded or single pager row gets -2. Other
   * rows get their event id's hash, so with selectedPosition 2, row 3 has id
   * events[2].id.hashCode().
   */
  override fun getItemId(position: Int): Long {
    return if (position == 0 && selectedEvent == null) {
      -1
    } else if (events.isEmpty()) {
      -1
    } else if (position != selectedPosition && selectedEvent == null) {
      events[position - 1].id.hashCode().toLong()
    } else {
      -2
    }
  }

  /**
   * 0..10 is inclusive, so 11 events are created; the events setter rebinds the list.
   */
  fun loadRandomEvents() {
    events = (0..10).map {
      Event(
        Math.random().toString()
      )
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  private fun updateTouchListener(touchEnabled: Boolean) {
    // null restores normal touch handling, while touchListener consumes every event.
    recyclerView?.setOnTouchListener(if (touchEnabled) null else touchListener)
  }

  inner class Time_ViewHolder(itemView: View) : BaseViewHolder(itemView) {
    @BindView(R.id.poweredBy)
    lateinit var poweredBy: ImageView
    @BindView(R.id.time)
    lateinit var time: ClockCanvasView
    @BindView(R.id.frameLayout)
    lateinit var frameLayout: RelativeLayout
    @BindView(R.id.date)
    lateinit var date: DateView

    init {
      // The clock starts receiving ticks as soon as the row is built.
      ticker.addListener(time)

      if (edgePadding > 0) {
        frameLayout.setPadding(edgePadding.toInt(), 0, edgePadding.toInt(), 0)
      }
    }

    override fun refresh() {
      // INVISIBLE hides the clock, date and logo with no events while keeping their space in the
      // layout.
      val state = if (events.isEmpty()) View.INVISIBLE else View.VISIBLE
      time.visibility = state
      date.visibility = state
      poweredBy.visibility = state
      date.updateText()
    }

  }

  inner class Empty_ViewHolder(itemView: View) : BaseViewHolder(itemView) {
    @BindView(R.id.lineCrawler)
    lateinit var lineCrawler: LineCrawler
    @BindView(R.id.frameLayout)
    lateinit var frameLayout: FrameLayout

    init {
      if (edgePadding > 0) {
        frameLayout.setPadding(edgePadding.toInt(), 0, edgePadding.toInt(), 0)
      }
    }

    override fun refresh() { }

  }

  inner class Title_ViewHolder(itemView: View) : BaseViewHolder(itemView) {
    @BindView(R.id.frameLayout)
    lateinit var frameLayout: RelativeLayout

    init {
      if (edgePadding > 0) {
        frameLayout.setPadding(edgePadding.toInt(), 0, edgePadding.toInt(), 0)
      }
    }

    override fun refresh() { }

  }

  /**
   * Each new list row replaces the adapter-wide controller, eventRecyclerView and layoutManager,
   * so those fields always refer to the most recently created pager.
   */
  inner class EventsListViewHolder(itemView: View) : BaseViewHolder(itemView) {

    init {
      eventRecyclerView = itemView.findViewById(R.id.eventRecyclerView)
      controller = EventPagesAdapter(layoutInflater, context, this@EventsAdapter, callback)

      // Snaps the horizontal list to one page at a time.
      PagerSnapHelper().attachToRecyclerView(eventRecyclerView)

      eventRecyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {})

      if (edgePadding > 0) {
        eventRecyclerView!!.setPadding(edgePadding.toInt(), 0, edgePadding.toInt(), 0)
      }

      eventRecyclerView!!.setHasFixedSize(true)
      eventRecyclerView!!.addItemDecoration(SpacingItemDecoration(itemSpacing))
      eventRecyclerView!!.adapter = controller
      layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
      eventRecyclerView!!.layoutManager = layoutManager
      eventRecyclerView!!.setRecycledViewPool(recycledPool)
      // No item animator, so page updates are not cross-faded.
      eventRecyclerView!!.itemAnimator = null
    }

    /**
     * Shows selectedEvent when one is set, and otherwise the event behind this row's position.
     */
    override fun refresh() {
      if (selectedEvent != null) {
        val event = selectedEvent!!
        controller?.let {
          controller!!.updateEvent(event)
        }
      } else {
        val lastEvent = events[adapterPosition - 1]
        // Options stay hidden while a selection change is pending; selectPosition shows them once
        // the transition has begun.
        controller?.setOptionsShown(pendingScrollPosition < 0)
        controller?.updateEvent(lastEvent)

        if (controller?.isOptionsShown == true) {
          if (!AppPreferences.getBooleanPref(context, AppPreferences.shownSwipeHint)) {
            // The animator runs 0 to 200 dp over 600 ms after a 1800 ms delay. With repeatCount 5
            // in REVERSE mode it plays 6 passes and ends back at 0. scrollBy receives only the
            // change since the previous frame.
            val animator = ObjectAnimator.ofFloat(0f, 200.dpToPx())
            animator.duration = 600
            animator.startDelay = 1800
            animator.interpolator = EaseInterpolator()
            // Scrolls the pager back and forth to hint that it can be swiped
            var scrollX = 0f
            animator.addUpdateListener { updatedAnimator ->
              val scrollDelta = (updatedAnimator.animatedValue as Float) - scrollX
              eventRecyclerView?.scrollBy(scrollDelta.toInt(), 0)
              scrollX += scrollDelta
            }
            animator.repeatCount = 5
            animator.repeatMode = ValueAnimator.REVERSE
            animator.start()

            // The flag is stored right after start, so the hint plays at most once even if it is
            // interrupted.
            AppPreferences.setBooleanPref(context, AppPreferences.shownSwipeHint, true)
          }
        }

      }
    }
  }

  /**
   * getItemViewType here yields only the time, event, empty, title and list types; the remaining
   * constants are exposed through the getters below.
   */
  companion object {
    private const val TYPE_TIME = 0
    private const val TYPE_EVENT = 1
    private const val TYPE_EMPTY = 2
    private const val TYPE_TITLE = 3
    private const val TYPE_LIST = 4
    private const val TYPE_NOTES = 5
    private const val TYPE_LOCATION = 6
    private const val TYPE_OPTIONS = 7
    private const val TYPE_GAME = 8

    /**
     * Gap placed between pager pages by SpacingItemDecoration.
     */
    val itemSpacing = 7.dpToPx().toInt()

    fun getTypeEvent(): Int {
      return TYPE_EVENT
    }

    fun getTypeGame(): Int {
      return TYPE_GAME
    }

    fun getTypeLocation(): Int {
      return TYPE_LOCATION
    }

    fun getTypeNotes(): Int {
      return TYPE_NOTES
    }

    fun getTypeOptions(): Int {
      return TYPE_OPTIONS
    }
  }

}
