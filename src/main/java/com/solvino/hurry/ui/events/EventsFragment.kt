/*
 * Shows the user's events (or their history) in a vertical list and hosts an in-place theme
 * editor, sharing flows and a one-time upgrade or review card on top of it. On resume the
 * presenter is asked to load events, and showEvents pushes each list into the adapter, consumes
 * any pending id or share request from the arguments, and once per instance may prepare the card.
 * Selecting an event through selectEvent slides up the paint panel and wires its pickers and
 * switches so that each change mutates the event and saves it with presenter.addEvent;
 * selectEvent(null) unwires them again. The flags isEventSelected and isUnlockVisible are shared
 * with back handling. The adapter's selectedPosition is one higher than the event's list index,
 * and a negative value means nothing is selected.
 */
package com.solvino.hurry.ui.events

import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import io.reactivex.Maybe

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Outline
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import butterknife.BindView
import butterknife.OnClick
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.solvino.hurry.R
import com.solvino.hurry.model.entity.Background
import com.solvino.hurry.model.entity.BlendMode
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.EventType
import com.solvino.hurry.model.entity.NotificationType
import com.solvino.hurry.ui.add.AddActivity
import com.solvino.hurry.ui.add.AddFragment
import com.solvino.hurry.ui.events.viewholders.Event_ViewHolder
import com.solvino.hurry.ui.other.WelcomeActivity
import com.solvino.hurry.ui.views.DiscretePickerBar
import com.solvino.hurry.utils.App
import app.decor.SpacingItemDecoration
import app.widget.di.ActivityModule
import events.controller.EventsPresenter
import events.controller.EventsView
import listeners.EventActionListener
import event.image.EventImageLoader
import event.image.EventLinkCodec
import event.image.ioMainMaybe
import app.events.ui.AppPreferences.INSTANCE as AppPreferences
import app.events.ui.ColorUtils
import app.events.ui.DeviceUtils
import app.events.ui.PurchaseManager
import app.events.ui.ItemDialog
import app.events.ui.ShareImageGenerator
import app.events.ui.Ticker
import app.events.ui.dpToPx
import javax.inject.Inject

/**
 * Serves as the presenter's view through EventsView and receives per-item actions from the adapter
 * through EventActionListener, since the adapter's callback is set to this fragment.
 */
class EventsFragment : BaseFragment(), EventsView, EventActionListener {

  @BindView(R.id.recyclerView) lateinit var recyclerView: RecyclerView
  @BindView(R.id.addButton) lateinit var addButton: FloatingActionButton
  @BindView(R.id.paint) lateinit var paint: LinearLayout
  @BindView(R.id.textContainer) lateinit var textContainer: RelativeLayout
  @BindView(R.id.pickerBar) lateinit var pickerBar: DiscretePickerBar
  @BindView(R.id.unlockImageContainer) lateinit var unlockImageContainer: FrameLayout
  @BindView(R.id.unlockImage) lateinit var unlockImage: SimpleDraweeView
  @BindView(R.id.unlockTitle) lateinit var unlockTitle: TextView
  @BindView(R.id.unlockDescription) lateinit var unlockDescription: TextView
  @BindView(R.id.unlockButton) lateinit var unlockButton: Button
  @BindView(R.id.unlockContainer) lateinit var unlockContainer: LinearLayout
  @BindView(R.id.closeTheme) lateinit var closeTheme: ImageView
  @BindView(R.id.textColorSwitch) lateinit var textColorSwitch: SwitchCompat
  @BindView(R.id.blendMode) lateinit var blendMode: RelativeLayout
  @BindView(R.id.blendModeSwitch) lateinit var blendModeSwitch: SwitchCompat
  @BindView(R.id.opacityBar) lateinit var opacityBar: SeekBar

  @Inject lateinit var presenter: EventsPresenter
  @Inject lateinit var upgrader: PurchaseManager
  @Inject lateinit var adapter: EventsAdapter
  /**
   * Nullable unlike the other injections; showEvents skips the card setup while it is null, but
   * createShareImage asserts it with !! and throws if it is null.
   */
  @JvmField @Inject var imageLoader: EventImageLoader? = null
  @Inject lateinit var ticker: Ticker

  /**
   * True from selectEvent(event) until selectEvent(null); read by onBackPressed, hasSelection and
   * shareEventOptions.
   */
  private var isEventSelected = false
  private var progressDialog: ProgressDialog? = null
  /**
   * Set by setUnlockVisible before it checks whether the views are bound, so back handling follows
   * the requested state even without a layout.
   */
  private var isUnlockVisible = false
  /**
   * Forwarded to the activity's fadeInFrame after every list update.
   */
  private var isRestoring = false
  /**
   * showEvents runs on every reload, so this keeps the random pick and card setup to at most one
   * run per fragment instance.
   */
  private var hasAutoSelected = false
  /**
   * Decides what the card's button does: open the store page when true, start the purchase flow
   * otherwise.
   */
  private var isReviewPending = false

  /**
   * Read from the arguments on each access; missing arguments or a missing key both give false.
   */
  private val isHistoryMode: Boolean
    get() = arguments?.getBoolean(ARG_HISTORY, false) ?: false

  override fun isHistory(): Boolean =
    isHistoryMode

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_events, container, false)
  }

  /**
   * The component must inject presenter before attachPresenter is handed that field.
   */
  override fun injectDependencies() {
    App.appComponent
        .newFragmentComponentBuilder()
        .module(ActivityModule(activity))
        .build()
        .inject(this)
    attachPresenter(presenter, this)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // For the main list this also sets selectedPosition to 1, which the preference check below may
    // reset to -1.
    updateAddButton(isHistoryMode)
    adapter.callback = this
    // The helper also adds a spacing decoration and clears the item animator, so calling it twice
    // on one RecyclerView would stack two decorations.
    recyclerView.layoutManager = createGridLayoutManager(recyclerView)
    recyclerView.adapter = adapter
    adapter.loadRandomEvents()

    // Show all the events, without a selected one
    if (!AppPreferences.getBooleanPref(activity, AppPreferences.expandFirstEvent)) {
      adapter.selectedPosition = -1
    }

    // Check if we came from a restore
    isRestoring = arguments?.getBoolean(ARG_RESTORING, false) ?: false

    // Share the adapter's recycled view pool
    recyclerView.setRecycledViewPool(adapter.recycledPool)
    // Tints the button icon with the theme's background color so it reads against the button fill.
    addButton.setColorFilter(
        DeviceUtils.getThemeColor(activity!!, R.attr.appBackground),
        PorterDuff.Mode.SRC_IN
    )

    // Count the launches of the main list
    if (!isHistoryMode) AppPreferences.setIntPref(
        activity!!,
        AppPreferences.openedAppEvents,
        AppPreferences.getIntPref(activity!!, AppPreferences.openedAppEvents) + 1
    )
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // A null result Intent returns before reaching the purchase manager, so only results that
    // carry data are forwarded.
    upgrader.handleActivityResult(requestCode, resultCode, data ?: return)
  }

  override fun onDestroy() {
    progressDialog?.cancel()
    // Guarded because onDestroy can run before injection has set upgrader.
    if (::upgrader.isInitialized) upgrader.release()
    super.onDestroy()
  }

  override fun onPause() {
    super.onPause()
    // The ticker runs only between onResume and onPause; stopping it again in onStop covers both
    // paths.
    ticker.stop()
  }

  override fun onStop() {
    super.onStop()
    ticker.stop()
    // Dismisses a share progress dialog so it does not stay over a stopped screen; onDestroy
    // cancels it as well.
    progressDialog?.dismiss()
  }

  override fun addEventWithNotes(event: Event, notes: String) {
    presenter.addEventWithNotes(event, notes)
  }

  override fun onEventClicked(event: Event) {}

  @OnClick(R.id.addButton)
  fun addButtonClick() {
    openAddEvent()
  }

  @OnClick(R.id.blendMode)
  fun blendModeClick() {
    // For buyers, toggling the switch fires the listener wired in selectEvent, which saves the
    // blend mode; everyone else leaves the editor and is sent to the purchase flow.
    if (AppPreferences.getBooleanPref(requireContext(), AppPreferences.purchased)) {
      blendModeSwitch.isChecked = !blendModeSwitch.isChecked
    } else {
      closeThemeClick()
      upgrader.launchPurchase(requireActivity())
    }
  }

  @OnClick(R.id.closeTheme)
  fun closeThemeClick() {
    selectEvent(null)
  }

  @OnClick(R.id.ignoreButton)
  fun ignoreButtonClick() {
    setUnlockVisible(false)
  }

  @OnClick(R.id.textContainer)
  fun textColorClick() {
    // The change fires the checked listener wired in selectEvent, which writes and saves the text
    // color.
    textColorSwitch.isChecked = !textColorSwitch.isChecked
  }

  @OnClick(R.id.unlockButton)
  fun unlockButtonClick() {
    // The card is hidden first in both cases; isReviewPending picks the store page when the card
    // was set up as a review request.
    setUnlockVisible(false)
    if (isReviewPending) {
      startActivity(
          Intent("android.intent.action.VIEW")
              .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.hurry"))
      )
    } else {
      purchasePro()
    }
  }

  override fun onResume() {
    super.onResume()
    ticker.start()
    // Assigns the adapter's current list back to itself so its setter runs again with the same
    // data.
    adapter.events = adapter.events
    presenter.loadEvents()
  }

  override fun onBackPressed(): Boolean {
    // Back closes layers in order: the card first, then the theme editor, and only then the
    // default behavior.
    return when {
      isUnlockVisible -> {
        setUnlockVisible(false)
        true
      }
      isEventSelected -> {
        selectEvent(null)
        true
      }
      else -> {
        return super.onBackPressed()
      }
    }
  }

  override fun shareEventOptions(event: Event) {
    // Leave the theme editor before sharing
    if (isEventSelected) selectEvent(null)

    // The lambda branches on position, so the order of this list must stay: 0 animated, 1 still
    // image, 2 invite link.
    ItemDialog(
        listOf(
            ItemDialog.ItemConfig(
                R.string.animated_gif,
                R.string.share_your_excitement,
                R.drawable.baseline_movie_creation_black_24,
                !AppPreferences.getBooleanPref(context, AppPreferences.purchased)
            ),
            ItemDialog.ItemConfig(
                R.string.still_image,
                R.string.let_your_friends_know,
                R.drawable.baseline_insert_photo_black_24
            ),
            ItemDialog.ItemConfig(
                R.string.send_invite,
                R.string.send_link_to_event,
                R.drawable.baseline_insert_link_black_24
            )
        ),
        event.eventBackground.flatColor
    ) { position, _ ->
      // Animated sharing needs the pro version
      if (position == 0 && !AppPreferences.getBooleanPref(context, AppPreferences.purchased)) {
        // Without a purchase, position 0 opens the purchase flow instead of the animated options;
        // every other position falls through to the when below.
        purchasePro()
      } else when (position) {
        0 -> shareAnimated(event)
        1 -> createShareImage(event, ShareImageGenerator.ShareType.STILL)
        else -> EventLinkCodec.INSTANCE.buildShareLink(event) { link -> startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link.toString()), null)) }
      }
    }.show(requireContext())
  }

  /**
   * Second-level chooser: position 0 shares as GIF, 1 as video, and any other position does
   * nothing.
   */
  private fun shareAnimated(event: Event) {
    ItemDialog(
        listOf(
            ItemDialog.ItemConfig(
                R.string.share_as_gif,
                R.string.tap_to_send,
                R.drawable.ic_share_black_24dp
            ),
            ItemDialog.ItemConfig(
                R.string.share_as_video,
                R.string.tap_to_send,
                R.drawable.ic_share_black_24dp
            )
        ),
        event.eventBackground.flatColor
    ) { position, _ ->
      when (position) {
        0 -> createShareImage(event, ShareImageGenerator.ShareType.GIF)
        1 -> createShareImage(event, ShareImageGenerator.ShareType.VIDEO)
      }
    }.show(requireContext())
  }

  /**
   * Shows a non-cancelable, indeterminate progress dialog, then runs the generator through
   * ioMainMaybe; success and failure both close the dialog, and failure adds a toast.
   */
  @SuppressLint("CheckResult")
  private fun createShareImage(event: Event, format: ShareImageGenerator.ShareType) {
    // Kept in a field so onStop and onDestroy can close it if the screen goes away while the share
    // is still running.
    progressDialog = ProgressDialog(context, R.style.LightDialog).apply {
      setTitle(R.string.creating_image)
    }
    progressDialog?.setMessage(resources.getString(R.string.this_may_take_a_few_seconds))
    progressDialog?.setCancelable(false)
    progressDialog?.isIndeterminate = true
    progressDialog?.show()

    ShareImageGenerator.INSTANCE.shareAsync(activity!!, event, imageLoader!!, format)
        .ioMainMaybe()
        .subscribe({
          progressDialog?.cancel()
        }, { e ->
          e.printStackTrace()
          progressDialog?.cancel()
          Toast.makeText(context, R.string.sorry_that_didnt_work, Toast.LENGTH_SHORT).show()
        })
  }

  private fun purchasePro() {
    // The callback is set before the purchase starts; only PURCHASED and ERROR produce a toast,
    // and other results are ignored.
    upgrader.setCallback {
      when (it) {
        PurchaseManager.Companion.PurchaseResult.PURCHASED ->
          Toast.makeText(context, R.string.unlocked_hurry_pro, Toast.LENGTH_SHORT).show()
        PurchaseManager.Companion.PurchaseResult.ERROR ->
          Toast.makeText(context, R.string.sorry_that_didnt_work, Toast.LENGTH_SHORT).show()
        else -> {}
      }
    }
    upgrader.launchPurchase(activity!!)
  }

  override fun edit(event: Event) {
    // The editor gets the event through AddFragment's bundle, so edits happen in AddActivity
    // rather than here.
    startActivity(Intent(activity, AddActivity::class.java).putExtras(AddFragment.bundleFor(event)))
  }

  override fun skipEvent(event: Event) {
    // Moves the event to its next occurrence, computed from nextTime, then saves it and collapses
    // any selection.
    event.time = event.getNextTime(event.nextTime)
    presenter.addEvent(event)
    adapter.selectedPosition = -1
    adapter.notifyDataSetChanged()
  }

  override fun deleteEvent(event: Event) {
    // The event is completed only on the positive button; the selection is cleared first so the
    // list does not keep a selection at a stale position.
    AlertDialog.Builder(activity, R.style.LightDialog)
        .setTitle(R.string.are_you_sure_you_want_to_delete)
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.delete) { _, _ ->
          adapter.selectedPosition = -1
          adapter.notifyDataSetChanged()
          presenter.completeEvent(event)
        }
        .setCancelable(true)
        .show()
  }

  override fun showNotificationOptions(event: Event) {
    // The order here must match the entries of R.array.notificationTypes, because the chosen index
    // is mapped back through this array.
    val types = arrayOf(
        NotificationType.STICKY,
        NotificationType.ALL,
        NotificationType.SOME,
        NotificationType.DAYS_BEFORE,
        NotificationType.NONE
    )
    // If the current type is not in the array, indexOf returns -1 and no item starts checked.
    AlertDialog.Builder(activity, R.style.LightDialog)
        .setTitle(R.string.notifications)
        .setSingleChoiceItems(R.array.notificationTypes, types.indexOf(event.notification)) { dialog, which ->
          if (which in types.indices) {
            event.notification = types[which]
            presenter.addEvent(event)
            dialog.dismiss()
          }
          if (types[which] == NotificationType.DAYS_BEFORE) {
            val editText = LayoutInflater.from(context).inflate(R.layout.text_dialog_edittext, null) as EditText
            editText.setTextColor(resources.getColor(R.color.textColorDark))
            editText.setHintTextColor(resources.getColor(R.color.textColorDarkLight))
            editText.hint = resources.getString(R.string.days)
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            // Prefilled with the current day count, and the cursor is placed after the last digit.
            editText.setText(event.notificationDaysBefore.toString())
            editText.setSelection(editText.length())
            AlertDialog.Builder(activity, R.style.LightDialog)
                .setView(editText)
                .setTitle(R.string.how_many_days)
                .setPositiveButton(R.string.done) { _, _ ->
                  try {
                    // Empty input, or a number too large for an Int, throws NumberFormatException;
                    // the catch shows a toast and leaves the stored day count unchanged.
                    event.notificationDaysBefore = Integer.valueOf(editText.text.toString())
                    presenter.addEvent(event)
                  } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    Toast.makeText(context, R.string.sorry_that_didnt_work, Toast.LENGTH_SHORT).show()
                  }
                }
                .setCancelable(true)
                .show()
            (editText.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
                dpToPx(22).toInt(),
                dpToPx(16).toInt(),
                dpToPx(22).toInt(),
                dpToPx(16).toInt()
            )
          }
        }
        .setCancelable(true)
        .show()
  }

  override fun openAddEvent() {
    // Users who have not purchased may hold at most ten events; with ten or more in the list the
    // upgrade dialog appears instead of the add screen.
    if (!AppPreferences.getBooleanPref(requireContext(), AppPreferences.purchased) && adapter.events.size >= 10) {
      AlertDialog.Builder(activity, R.style.LightDialog)
          .setTitle(R.string.become_a_hurry_supporter)
          .setMessage(R.string.youve_reached_the_maximum_number)
          .setNegativeButton(R.string.cancel, null)
          .setPositiveButton(R.string.unlock) { _, _ -> purchasePro() }
          .setCancelable(true)
          .show()
      return
    }
    startActivity(Intent(activity, AddActivity::class.java))
  }

  override fun showPermissionPrompt() {
    startActivity(Intent(activity, WelcomeActivity::class.java))
  }

  override fun hasSelection(): Boolean {
    return isEventSelected
  }

  override fun refreshView() = adapter.notifyDataSetChanged()

  /**
   * Slides the card in or out over 60 dp while the list and add button fade between 0.2 and full
   * alpha.
   */
  private fun setUnlockVisible(unlockVisible: Boolean) {
    isUnlockVisible = unlockVisible
    val offset = dpToPx(60)
    // The flag is already recorded, so an unbound layout only skips the animation.
    if (!::unlockContainer.isInitialized) return

    if (unlockVisible) {
      unlockContainer.clipToOutline = true
      recyclerView.animate().alpha(0.2f).setDuration(600).start()
      addButton.animate().alpha(0.2f).setDuration(600).start()
      unlockContainer.visibility = View.VISIBLE
      // Starts transparent and 60 dp lower, then rises into place while fading in.
      unlockContainer.alpha = 0f
      unlockContainer.translationY = offset
      unlockContainer.animate()
          .alpha(1f)
          .translationY(0f)
          .setDuration(500)
          .setInterpolator(FastOutSlowInInterpolator())
          .start()
    } else {
      addButton.animate().alpha(1f).setDuration(600).start()
      recyclerView.animate().alpha(1f).setDuration(600).start()
      // The card stays visible while it slides down and fades, and becomes GONE only when the
      // animation ends, so it no longer takes touches.
      unlockContainer.animate()
          .alpha(0f)
          .translationY(offset)
          .setDuration(500)
          .setInterpolator(FastOutSlowInInterpolator())
          .setListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
              unlockContainer.visibility = View.GONE
            }

            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
          })
          .start()
    }
  }

  /**
   * Slides the paint panel by its height plus its bottom margin; for a height of 200 px and a
   * margin of 16 px the offset is 216, so showing starts at translationY 216 and moves by -216 to
   * 0, and hiding moves it 216 back down.
   */
  private fun animatePaint(show: Boolean) {
    val listener = object : Animator.AnimatorListener {
      override fun onAnimationCancel(animator: Animator) {}
      override fun onAnimationEnd(animator: Animator) {
        // The end callback can arrive after the view is gone, so the GONE change runs only if the
        // view still exists.
        runIfViewExists {
          if (!show) paint.visibility = View.GONE
        }
      }

      override fun onAnimationRepeat(animator: Animator) {}
      override fun onAnimationStart(animator: Animator) {}
    }
    // This is the measured height, which is 0 if the panel has not been laid out yet, making the
    // slide distance only the margin.
    val height = paint.height.toFloat()
    val offset = height + (paint.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
    when (show) {
      true -> {
        paint.visibility = View.VISIBLE
        paint.translationY = offset
        paint.animate()
            .translationYBy(-offset)
            .setDuration(300)
            .setInterpolator(FastOutSlowInInterpolator())
            .setListener(listener)
            .start()
      }
      false -> {
        paint.visibility = View.VISIBLE
        paint.animate()
            .translationYBy(offset)
            .setDuration(300)
            .setInterpolator(FastOutSlowInInterpolator())
            .setListener(listener)
            .start()
      }
    }
  }

  private fun resetAddButton() {
    addButton.scaleX = 1f
    addButton.scaleY = 1f
  }

  private fun enlargeAddButton() {
    // showEvents enlarges the button to 1.2 when the list is empty, and resets it to 1 otherwise.
    addButton.scaleX = 1.2f
    addButton.scaleY = 1.2f
  }

  fun scrollToTop() {
    // May be called before the views are bound, so it does nothing until then.
    if (::recyclerView.isInitialized) {
      recyclerView.layoutManager?.scrollToPosition(0)
    }
  }

  fun saveState(outState: Bundle) {
    if (!::adapter.isInitialized) return
    // selectedPosition is one higher than the list index, so a value of 3 stores the id of
    // events[2]; the restoring flag is written in every case.
    if (adapter.selectedPosition > 0 && adapter.events.size >= adapter.selectedPosition) {
      outState.putString(ARG_ID, adapter.events[adapter.selectedPosition - 1].id)
    }
    outState.putBoolean(ARG_RESTORING, true)
  }

  @SuppressLint("RestrictedApi")
  fun updateAddButton(history: Boolean) {
    if (!::addButton.isInitialized) return
    // The adapter mode comes from the fragment's arguments, while the history parameter only
    // decides the add button's visibility.
    adapter.setHistoryMode(isHistoryMode)
    if (history) {
      addButton.visibility = View.GONE
    } else {
      addButton.visibility = View.VISIBLE
      adapter.selectedPosition = 1
    }
  }

  @SuppressLint("RestrictedApi")
  override fun selectEvent(event: Event?) {
    if (event != null) {
      isEventSelected = true
      // A default item animator is used only while editing; deselection removes it again after 500
      // ms.
      recyclerView.itemAnimator = DefaultItemAnimator()
      addButton.visibility = View.GONE
      adapter.selectedEvent = event
      animatePaint(true)

      // The selected view holder is only known after the next layout pass
      var selectedItemView: Event_ViewHolder? = null
      // The holder is looked up after a post; until that runs selectedItemView is null, and the
      // listeners below use it.
      recyclerView.post { selectedItemView = adapter.getFirstEventViewHolder() }

      // The picker gets every background, the index of the event's current one, and whether the
      // user has purchased.
      pickerBar.setColors(
          Background.values().toList(),
          Background.values().indexOf(event.eventBackground),
          AppPreferences.getBooleanPref(requireContext(), AppPreferences.purchased)
      )
      pickerBar.onPickedListener = object : DiscretePickerBar.OnPickedListener {
        override fun onPicked(background: Background) {
          // Each pick is written to the event, saved, and applied straight to the visible holder.
          event.background = background
          presenter.addEvent(event)
          selectedItemView!!.updateBackground(background)
        }

        override fun onSelectedClick() {
          // Closes the editor and opens the purchase flow.
          closeThemeClick()
          upgrader.launchPurchase(requireActivity())
        }
      }

      opacityBar.progress = event.imageOpacity
      opacityBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        // Opacity is applied live on every step, but saved only once, when the user lets go of the
        // bar.
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
          event.opacity = progress
          selectedItemView?.updateImageOpacity()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {
          presenter.addEvent(event)
        }
      })

      val textColor = event.textColor
      // Color.WHITE equals -1, so white text or no stored color shows the switch unchecked; the
      // state is set before the listener is attached, so it does not trigger a save.
      textColorSwitch.isChecked = textColor != null && textColor != -1
      textColorSwitch.setOnCheckedChangeListener { _, isChecked ->
        event.textColor = if (isChecked) 0xCC000000.toInt() else Color.WHITE
        selectedItemView!!.updateTextColor()
        presenter.addEvent(event)
      }

      // Only buyers get a working switch; checked means OVERLAY, unchecked means SCREEN.
      if (AppPreferences.getBooleanPref(requireContext(), AppPreferences.purchased)) {
        blendModeSwitch.isChecked = event.blendMode == BlendMode.OVERLAY
        blendModeSwitch.setOnCheckedChangeListener { _, isChecked ->
          event.blendMode = if (isChecked) BlendMode.OVERLAY else BlendMode.SCREEN
          selectedItemView!!.updateBlendMode()
          presenter.addEvent(event)
        }
        blendModeSwitch.isEnabled = true
      } else {
        blendModeSwitch.isEnabled = false
      }
    } else {
      isEventSelected = false
      addButton.visibility = if (!isHistoryMode) View.VISIBLE else View.GONE
      // Listeners are removed first, so later changes to the controls no longer write to the
      // previously selected event.
      textColorSwitch.setOnCheckedChangeListener(null)
      blendModeSwitch.setOnCheckedChangeListener(null)
      pickerBar.onPickedListener = null
      opacityBar.setOnSeekBarChangeListener(null)
      adapter.selectedEvent = null
      animatePaint(false)
      // The item animator is removed 500 ms later, so the collapse can still animate.
      recyclerView.postDelayed({ recyclerView.itemAnimator = null }, 500)
    }
  }

  @SuppressLint("CheckResult")
  override fun showEvents(events: List<Event>) {
    if (!::addButton.isInitialized) return

    // An empty list enlarges the add button as a hint to add something.
    if (events.isEmpty()) enlargeAddButton() else resetAddButton()

    val id = arguments?.getString(ARG_ID)
    if (id != null) {
      // The pending id is cleared once read, so later reloads do not select or share the same
      // event again.
      arguments?.putString(ARG_ID, null)
      val event = events.firstOrNull { it.id == id }
      if (event != null) {
        if (arguments?.getBoolean(ARG_SHARE) == true) {
          shareEventOptions(event)
          arguments?.putBoolean(ARG_SHARE, false)
        } else {
          // The adapter's position is the list index plus one; an event at index 2 becomes
          // selectedPosition 3.
          adapter.selectedPosition = events.indexOf(event) + 1
          adapter.notifyDataSetChanged()
          recyclerView.layoutManager?.scrollToPosition(adapter.selectedPosition)
        }
      }
    }

    adapter.events = events
    // Runs after the next layout pass, so the activity fades in a frame that already holds the
    // list.
    recyclerView.post { (activity as? EventsActivity)?.fadeInFrame(isRestoring) }

    // Runs only for a non-empty main list, with an image loader, when no pending id was handled
    // and only once per instance.
    if (events.isNotEmpty() && !isHistoryMode && imageLoader != null && id == null && !hasAutoSelected) {
      hasAutoSelected = true

      // Prefers a random event of one of these five types and falls back to any random event; the
      // non-empty check above keeps the [0] access valid.
      val event = events.filter {
        it.type in arrayOf(
            EventType.ANNIVERSARY,
            EventType.CONCERT,
            EventType.FLIGHT,
            EventType.GAMING,
            EventType.WEDDING
        )
      }.shuffled().getOrNull(0) ?: events.shuffled()[0]

      // Start from the chosen event's own colors; the review branch replaces them.
      var gradient = event.eventBackground.gradientIfExists
      var flatColor = event.eventBackground.flatColor
      var textColor = event.colorForText

      unlockImage.clipToOutline = true
      // Clips the image to an oval that fills the view's bounds.
      unlockImage.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
          outline.setOval(0, 0, view.width, view.height)
        }
      }
      unlockImage.setBackgroundColor(Color.BLACK)

      // Every twelfth launch offers the pro version, later launches ask once for a review
      if (AppPreferences.getIntPref(activity!!, AppPreferences.openedAppEvents) % 12 == 4 &&
          !AppPreferences.getBooleanPref(activity!!, AppPreferences.purchased)
      ) {
        // The share file is built inside the Maybe, and the card is shown only if the view still
        // exists when the result arrives. Launch counts 4, 16 and 28 reach this branch.
        Maybe.fromCallable {
          ShareImageGenerator.INSTANCE.createShareFile(App.context, event, imageLoader!!, false, false, true)
        }
            .ioMainMaybe()
            .subscribe({ uri ->
              if (!isViewDestroyed() && ::unlockContainer.isInitialized) {
                EventImageLoader.showImage(unlockImage, null, uri.toString(), true)
                setUnlockVisible(true)
              }
            }, { e -> e.printStackTrace() })
      } else if (AppPreferences.getIntPref(activity!!, AppPreferences.openedAppEvents) > 7 &&
          !AppPreferences.getBooleanPref(context, AppPreferences.shownReview)
      ) {
        // Reached at more than seven launches when no review was asked yet; launch 8 takes it,
        // while a non-buyer at launch 16 gets the purchase branch first, because 16 % 12 == 4.
        EventImageLoader.showImage(
            unlockImage,
            null,
            "https://media3.giphy.com/media/3ohs4oWkzyVeVgTwKQ/giphy.webp",
            true
        )
        // Fixed gradient, white text and a black button replace the event's colors for the review
        // card.
        gradient = Pair(-7591, -22703)
        textColor = Color.WHITE
        unlockButton.setText(R.string.review_hurry)
        // Recorded at once, so the review request is set up at most once.
        AppPreferences.setBooleanPref(activity!!, AppPreferences.shownReview, true)
        unlockTitle.setText(R.string.enjoying_hurry)
        unlockDescription.setText(R.string.if_youre_a_fan_of)
        isReviewPending = true
        // The card appears two seconds later instead of at once.
        unlockImage.postDelayed({ setUnlockVisible(true) }, 2000)
        flatColor = Color.BLACK
      }

      // Built from whatever colors the branches left; when neither branch ran, the card is styled
      // but stays hidden.
      val drawable = ColorUtils.createGradient(
          intArrayOf(gradient.first, gradient.second),
          0,
          GradientDrawable.Orientation.BL_TR
      )
      unlockImageContainer.background = drawable
      unlockButton.backgroundTintList = ColorStateList.valueOf(flatColor)
      unlockButton.setTextColor(textColor)
    }
  }

  companion object {
    private const val ARG_AUTO_START_ANIMATION = "autoStartAnimation"
    private const val ARG_HISTORY = "history"
    private const val ARG_RESTORING = "restoring"
    /**
     * ARG_ID and ARG_SHARE are one-time requests consumed by showEvents; ARG_RESTORING is read in
     * onActivityCreated.
     */
    private const val ARG_ID = "id"
    private const val ARG_SHARE = "share"

    /**
     * Returns a vertical LinearLayoutManager that lays out one extra screen width of off-screen
     * content. It also adds a 20 dp spacing decoration and turns off item animations on the
     * RecyclerView it is given.
     */
    fun createGridLayoutManager(
      recyclerView: RecyclerView,
      defaultBottomMargin: Float = -dpToPx(60)
    ): RecyclerView.LayoutManager {
      recyclerView.addItemDecoration(SpacingItemDecoration(dpToPx(20).toInt()))
      recyclerView.itemAnimator = null
      val screenWidth = DeviceUtils.getScreenWidth(recyclerView.context)
      return object : LinearLayoutManager(recyclerView.context) {
        override fun getExtraLayoutSpace(state: RecyclerView.State?): Int = screenWidth
      }
    }

    /**
     * With no event the id is stored as null, so showEvents finds no pending selection or share.
     */
    fun buildArguments(
      history: Boolean = false,
      autoStartAnimation: Boolean = true,
      event: Event? = null,
      share: Boolean = false
    ): Bundle {
      return Bundle().apply {
        putBoolean(ARG_AUTO_START_ANIMATION, autoStartAnimation)
        putBoolean(ARG_HISTORY, history)
        putString(ARG_ID, event?.id)
        putBoolean(ARG_SHARE, share)
      }
    }
  }
}
