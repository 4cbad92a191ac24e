/*
 * Screen for creating or editing an event: it gathers a name, date and time, place, recurrence
 * rule, event type, photo type and unit type, and hands a filled Event to the presenter. After
 * injection attaches the presenter, onActivityCreated sets up the toolbar and spinners, restores a
 * saved event when the arguments say so, and otherwise may fill the form from a link in the
 * launching intent. User actions only change private state fields (time, location, recurrence
 * fields, photoUri, photoPicked). populateEvent copies that state and the spinner choices into the
 * shared event object, which save and saveState both rely on. Results from the place picker,
 * calendar picker and image picker all return through onActivityResult.
 */
package com.solvino.hurry.ui.add

import app.add.ui.AddPresenter
import app.add.ui.AddView
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.transition.TransitionManager
import base.BaseFragment
import butterknife.BindView
import butterknife.OnClick
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.AppBarLayout
import com.solvino.hurry.R
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.EventType
import com.solvino.hurry.model.entity.PhotoType
import com.solvino.hurry.model.entity.RecurAnnualMonth
import com.solvino.hurry.model.entity.RecurAnnualType
import com.solvino.hurry.model.entity.RecurAnnualWeekday
import com.solvino.hurry.model.entity.RecurType
import com.solvino.hurry.model.entity.SyncState
import com.solvino.hurry.model.entity.UnitType
import com.solvino.hurry.ui.calendar.CalendarActivity
import com.solvino.hurry.ui.calendar.CalendarFragment
import com.solvino.hurry.ui.photo.PhotoActivity
import com.solvino.hurry.ui.photo.PhotoFragment
import com.solvino.hurry.utils.App
import app.events.ImagePicker
import app.events.LocationUtils
import com.solvino.hurry.widgets.WidgetStorage
import com.solvino.placepicker.PlacePickerActivity
import app.data.event.TypeConverters
import app.widget.di.ActivityModule
import app.geocoding.PlaceLookup
import event.image.EventImageLoader
import event.image.EventLinkCodec
import event.image.ioMainSingle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import links.LinkData
import links.LinkReceiver
import app.geocoding.LocationSession
import app.events.ui.AppPreferences.INSTANCE as AppPreferences
import app.events.ui.BaseFragmentActivity
import app.events.ui.HurryDateFormatter
import app.events.ui.dpToPx
import app.events.ui.tintToolbar

/**
 * Implements AddView so the presenter can push an event into the form with showEvent, ask for the
 * id and restore flag, open the web photo screen and close the screen.
 */
class AddFragment : BaseFragment(), AddView {

  /**
   * Nullable and injected in injectDependencies; most calls use ?. but attachPresenter uses !!, so
   * a failed injection fails there.
   */
  @Inject @JvmField var presenter: AddPresenter? = null
  @Inject
  lateinit var hurryDateFormatter: HurryDateFormatter

  // State
  private var location: LatLng? = null
  /**
   * Zero means no date was chosen: showTime then shows the choose_date text and save refuses to
   * continue.
   */
  private var time: Long = 0
  private var photoUri: Uri? = null
  /**
   * Becomes true only in onPhotoDownloaded after a non-empty URI; populateEvent reads it to mark
   * the event for upload.
   */
  private var photoPicked = false// If a photo has been picked
  private var recurType: RecurType? = RecurType.NONE
  /**
   * Holds the day count for CUSTOM (1 to 5000) and the month count for CUSTOM_MONTHS (1 to 100);
   * the two rules share this one field.
   */
  private var customRecurDays: Int? = 1
  private var recurAnnualType: RecurAnnualType? = RecurAnnualType.FIRST
  private var recurAnnualWeekday: RecurAnnualWeekday? = RecurAnnualWeekday.MONDAY
  private var recurAnnualMonth: RecurAnnualMonth? = RecurAnnualMonth.JAN
  /**
   * Start point for isDebounceElapsed, which blocks the photo spinner from opening the image
   * picker for the first 500 ms.
   */
  private var createdAt = System.currentTimeMillis()
  // Views
  @BindView(R.id.name)
  lateinit var name: EditText
  @BindView(R.id.container)
  lateinit var container: LinearLayout
  @BindView(R.id.saveButton)
  lateinit var saveButton: Button
  @BindView(R.id.photosType)
  lateinit var photosType: Spinner
  @BindView(R.id.unitType)
  lateinit var unitType: Spinner
  @BindView(R.id.type)
  lateinit var type: Spinner
  @BindView(R.id.repeatLink)
  lateinit var repeatLink: TextView
  @BindView(R.id.selectedPhoto)
  lateinit var selectedPhotoPreview: SimpleDraweeView
  @BindView(R.id.optionalArrow)
  lateinit var optionalArrow: ImageView
  @BindView(R.id.optionalHeader)
  lateinit var optionalHeader: FrameLayout
  @BindView(R.id.optionalItems)
  lateinit var optionalItems: LinearLayout
  @BindView(R.id.whenLink)
  lateinit var whenLink: TextView
  @BindView(R.id.whereLink)
  lateinit var whereLink: TextView
  @BindView(R.id.toolbar)
  lateinit var toolbar: Toolbar
  @BindView(R.id.appBar)
  lateinit var appBar: AppBarLayout
  @BindView(R.id.scrollView)
  lateinit var scrollView: NestedScrollView

  // UI
  private var progressDialog: ProgressDialog? = null
  /**
   * Request code of the place picker result; any other successful result that isn't the calendar
   * code is treated as an image picker result.
   */
  private val placePickerRequestCode = 1
  /**
   * Each label array is paired by index with a value array, and each value must be an enum
   * constant name so the selected* getters can turn a spinner position into an enum with valueOf.
   */
  private val typeLabels by lazy { resources.getStringArray(R.array.type) }
  private val typeValues by lazy { resources.getStringArray(R.array.typeValues) }
  private val photosTypeLabels by lazy { resources.getStringArray(R.array.photosType) }
  private val photosTypeValues by lazy { resources.getStringArray(R.array.photosTypeValues) }
  private val unitTypeLabels by lazy { resources.getStringArray(R.array.unitType) }
  private val unitTypeValues by lazy { resources.getStringArray(R.array.unitTypeValues) }
  // Events
  private var event = Event()

  /**
   * Builds the fragment component with an ActivityModule for the current activity, injects the
   * fields, then attaches the presenter to this view.
   */
  override fun injectDependencies() {
    App.appComponent.newFragmentComponentBuilder()
        .module(ActivityModule(activity))
        .build()
        .inject(this)

    attachPresenter(presenter!!, this)
  }

  override fun showEvent(event: Event) {
    name.setText(event.name)
    // Places the cursor after the last character of the restored name.
    name.setSelection(event.name.length)
    // Set location
    if (event.hasLocation()) {
      // When the event has no location, the previous location field is left as it was, not
      // cleared.
      location = LatLng(event.latitude, event.longitude)
      whereLink.setText(R.string.edit)
    }
    // The form keeps this same object, so later populateEvent calls write into it and keep the
    // fields the form does not cover.
    this.event = event

    recurAnnualType = event.recurAnnualType
    recurAnnualMonth = event.recurAnnualMonth
    recurAnnualWeekday = event.recurAnnualWeekday
    customRecurDays = event.customRecurDays
    recurType = event.recurType

    time = event.time
    // The recurrence fields above must be copied before this call, because the label is built from
    // them.
    updateRepeatLabel()
    showTime(time)

    // Spinners
    type.setSelection(typeValues.indexOf(event.type.name))
    photosType.setSelection(photosTypeValues.indexOf(event.photos.name))
    // When the event has no units, the first value is used, so the spinner lands on position 0.
    unitType.setSelection(unitTypeValues.indexOf(event.units?.name ?: unitTypeValues[0]))

    // Selected photo
    if (event.photos == PhotoType.USER && event.photoUri != null) {
      setPhotoUri(event.photoUri)
    }
  }

  override fun isLoaded(): Boolean {
    // Returns false when there are no arguments or no "restoring" flag; the result decides whether
    // onActivityCreated restores an event and whether onLinkReceived ignores a link.
    return arguments?.getBoolean("restoring", false) ?: false
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? =
    inflater.inflate(R.layout.fragment_add, container, false)

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // The spinners must have their adapters before showEvent sets their selections, so setup comes
    // first.
    setupToolbar()
    setupSpinners()

    // Shows the default "add repeat" text until a restored event or a user choice changes
    // recurType.
    updateRepeatLabel()

    // Restore the event kept in the arguments
    if (isLoaded()) {
      // When restoring, an "event" parcelable must be present in the arguments, or the !! throws.
      showEvent(arguments?.getParcelable<Event>("event")!!)
    }

    // Show a gif behind the photo selection
    EventImageLoader.showImage(
        selectedPhotoPreview,
        Uri.parse("https://media2.giphy.com/media/gCl6a4LcP5ke4/giphy_s.gif"),
        "https://media.giphy.com/media/gCl6a4LcP5ke4/giphy.webp"
    )
    // Dims the preview so it sits in the background behind the form.
    selectedPhotoPreview.alpha = 0.22f

    // Show an event received through a link in the launching intent
    LinkReceiver.get().request(requireActivity().intent)
        .subscribe { onLinkReceived(it) }
  }

  /**
   * Called by the host to save state: it marks the bundle as restoring and stores the event after
   * copying the current form into it, under the same keys that isLoaded and onActivityCreated
   * read.
   */
  fun saveState(outState: Bundle) {
    outState.putBoolean("restoring", true)
    populateEvent()
    outState.putParcelable("event", event)
  }

  override fun getEventId(): String? {
    // Null for a new event; that also hides the delete menu item and makes populateEvent store an
    // empty id.
    return arguments?.getString(ID)
  }

  override fun showWebPhoto(event: Event) {
    startActivity(Intent(activity, PhotoActivity::class.java).putExtras(PhotoFragment.createArguments(event)))
  }

  // Actions
  @OnClick fun whenClick() {
    // The calendar starts at today's midnight, or at the chosen time if there is one, and gives
    // the default values for both the date picker and the time picker that follows.
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    if (time != 0.toLong())
      calendar.timeInMillis = time
    DatePickerDialog(requireActivity(), { _, year, month, day ->
      showTimePicker(calendar, year, month, day)
    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
  }

  @OnClick fun whereClick() {
    // The place picker opens only if permission is granted; the host activity must implement
    // PermissionOwner or the cast throws.
    LocationUtils.requestLocationPermission(activity as LocationUtils.PermissionOwner)
        .subscribe { launchPlacePicker(it) }
  }

  @OnClick fun repeatClick() {
    // The picked index is mapped to a RecurType in onRecurTypeSelected through recurTypeValues, so
    // R.array.recurType and R.array.recurTypeValues must stay in the same order.
    AlertDialog.Builder(activity)
        .setTitle(R.string.does_this_event_repeat)
        .setItems(R.array.recurType) { dialog, which ->
          onRecurTypeSelected(dialog, which)
        }
        .show()
  }

  @OnClick fun toggleOptional() {
    // Starts a delayed transition on the scroll view so the visibility change below is animated;
    // the arrow turns to 180 degrees when the items are open and back to 0 when they are closed.
    TransitionManager.beginDelayedTransition(scrollView, LocationSession())
    if (optionalItems.visibility == View.GONE) {
      optionalItems.visibility = View.VISIBLE
      optionalArrow.animate().rotation(180f).setDuration(300).start()
    } else {
      optionalItems.visibility = View.GONE
      optionalArrow.animate().rotation(0f).setDuration(300).start()
    }
  }

  @OnClick fun save() {
    // Validation reads the filled event, so populateEvent must run first; the name is checked
    // before the time, so only one error is shown at a time.
    populateEvent()

    if (event.name.isBlank()) {
      Toast.makeText(activity, R.string.you_did_not_enter_a_name, Toast.LENGTH_SHORT).show()
      shakeView(name)
    } else if (event.time == 0.toLong()) {
      Toast.makeText(activity, R.string.you_did_not_enter_a_time, Toast.LENGTH_SHORT).show()
      shakeView(whenLink)
    } else {
      // Widgets are refreshed and the last-edited time is saved only on this branch, right after
      // the save request goes to the presenter.
      presenter?.save(event)

      // Update the widgets
      WidgetStorage.updateAllWidgets(context)

      AppPreferences.setLongPref(activity!!, AppPreferences.lastEdited, System.currentTimeMillis())
    }
  }

  override fun close() {
    activity?.finish()
  }

  /**
   * Populate the event with the current state of the UI.
   */
  private fun populateEvent() {
    val name = name.text.toString()

    // Mark for upload when a photo was picked or the user's photo was replaced
    if (!photoPicked && event.photos == PhotoType.USER) {
      if (selectedPhotosType != PhotoType.USER) {
        event.syncState = SyncState.NEEDS_UPLOAD
      }
    } else if (photoPicked) {
      event.syncState = SyncState.NEEDS_UPLOAD
    }

    // A missing id argument becomes an empty string.
    event.id = getEventId() ?: ""
    event.name = name
    event.time = time
    // Set again on every call, including calls from saveState, not only on save.
    event.added = System.currentTimeMillis()
    // With no location, both values become 0.0, the same pair that onActivityResult treats as no
    // place chosen.
    event.latitude = location?.latitude ?: 0.0
    event.longitude = location?.longitude ?: 0.0
    event.type = selectedEventType
    event.photos = selectedPhotosType
    event.units = selectedUnitType
    event.photoUri = photoUri
    event.recurType = recurType
    event.customRecurDays = customRecurDays
    event.recurAnnualMonth = recurAnnualMonth
    event.recurAnnualType = recurAnnualType
    event.recurAnnualWeekday = recurAnnualWeekday
  }

  /**
   * Builds the repeat text from recurType and its extra fields. For example, ANNUAL with month
   * EVERY, type SECOND and a weekday gives second_weekday filled with that weekday's text; a set
   * month uses the *_in_month strings and also fills in the month name. A null or unlisted annual
   * type falls to the "last" strings, and NONE or null recurType gives add_repeat.
   */
  private fun updateRepeatLabel() {
    repeatLink.text = when (recurType) {
      RecurType.WEEK -> resources.getString(R.string.every_week)
      RecurType.TWO_WEEK -> resources.getString(R.string.every_2_weeks)
      RecurType.MONTH -> resources.getString(R.string.every_month)
      RecurType.YEAR -> resources.getString(R.string.every_year)
      RecurType.CUSTOM -> resources.getString(R.string.amount_days, customRecurDays)
      RecurType.CUSTOM_MONTHS -> resources.getString(R.string.amount_months, customRecurDays)
      RecurType.ANNUAL -> {
        val day = recurAnnualWeekday?.weekday ?: ""
        if (recurAnnualMonth == RecurAnnualMonth.EVERY) {
          when (recurAnnualType) {
            RecurAnnualType.FIRST -> resources.getString(R.string.first_weekday, day)
            RecurAnnualType.SECOND -> resources.getString(R.string.second_weekday, day)
            RecurAnnualType.THIRD -> resources.getString(R.string.third_weekday, day)
            RecurAnnualType.FOURTH -> resources.getString(R.string.fourth_weekday, day)
            else -> resources.getString(R.string.last_weekday, day)
          }
        } else {
          // The month name comes from RecurAnnualMonth.getMonth, which needs a context, so the
          // fragment must be attached here.
          val month = recurAnnualMonth?.getMonth(context!!) ?: ""
          when (recurAnnualType) {
            RecurAnnualType.FIRST -> resources.getString(R.string.first_weekday_in_month, day, month)
            RecurAnnualType.SECOND -> resources.getString(R.string.second_weekday_in_month, day, month)
            RecurAnnualType.THIRD -> resources.getString(R.string.third_weekday_in_month, day, month)
            RecurAnnualType.FOURTH -> resources.getString(R.string.fourth_weekday_in_month, day, month)
            else -> resources.getString(R.string.last_weekday_in_month, day, month)
          }
        }
      }
      else -> resources.getString(R.string.add_repeat)
    }
  }

  private fun showTime(time: Long) {
    // The date is formatted first and then replaced by choose_date when the time is 0, so the
    // epoch date is never shown.
    whenLink.text = hurryDateFormatter.format(Date(time))
    if (time == 0.toLong()) {
      whenLink.setText(R.string.choose_date)
    }
  }

  private fun launchPlacePicker(granted: Boolean) {
    // When permission is refused nothing happens; otherwise the picker opens centred on the
    // current location if there is one, with localised button and hint texts.
    if (granted) {
      val options = PlacePickerActivity.IntentOptions()
          .apply {
            if (location != null) location?.latitude?.let { location?.longitude?.let { it1 -> setLocation(it, it1) } }
            setDeleteText(resources.getString(R.string.delete))
            setDescriptionText(resources.getString(R.string.long_press_on_the_map))
            setDoneText(resources.getString(R.string.choose_place))
            setErrorMessage(resources.getString(R.string.couldnt_find_that))
            setSearchHint(resources.getString(R.string.search_for_places))
          }
      PlacePickerActivity.start(activity!!, placePickerRequestCode, options)
    }
  }

  /**
   * True once more than 500 ms have passed since the fragment object was created.
   */
  val isDebounceElapsed: Boolean
    get() = System.currentTimeMillis() - createdAt > 500

  private fun shakeView(view: TextView) {
    // Moves the view 20 dp to the right and back, with a cycle interpolator that repeats the
    // motion three times within 600 ms, giving a shake.
    val shake = TranslateAnimation(0f, 20.dpToPx().toFloat(), 0f, 0f)
        .apply {
          duration = 600
          interpolator = CycleInterpolator(3f)
        }

    view.startAnimation(shake)
  }

  /**
   * Each getter reads the spinner's position, looks up the value string and converts it with
   * valueOf, which throws if the string is not a constant of that enum.
   */
  private val selectedPhotosType: PhotoType
    get() = PhotoType.valueOf(photosTypeValues[photosType.selectedItemPosition])

  private val selectedEventType: EventType
    get() = EventType.valueOf(typeValues[type.selectedItemPosition])

  private val selectedUnitType: UnitType
    get() = UnitType.valueOf(unitTypeValues[unitType.selectedItemPosition])

  private fun onLinkReceived(linkData: LinkData?) {
    val link = linkData?.link?.toString()
    // Links are ignored while restoring, so a saved form is not overwritten; parse errors and
    // errors from showEvent are both caught, logged and shown as an invalid URL toast.
    if (!link.isNullOrBlank() && !isLoaded()) {
      try {
        showEvent(EventLinkCodec.INSTANCE.parseEvent(link))
      } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(context, R.string.invalid_url, Toast.LENGTH_SHORT).show()
      }
    }
  }

  private fun onPhotoDownloaded(uri: Uri) {
    // Uri.EMPTY marks a failed image: the photo type spinner goes back to position 0 and a toast
    // is shown. The progress dialog is cancelled on both branches.
    if (uri == Uri.EMPTY) {
      photosType.setSelection(0)
      Toast.makeText(activity, R.string.sorry_that_didnt_work, Toast.LENGTH_SHORT).show()
    } else {
      setPhotoUri(uri)
      photoPicked = true
    }
    progressDialog?.cancel()
  }

  /**
   * The error path of the image picker stream: it logs the error, closes the blocking progress
   * dialog and tells the user.
   */
  private fun onPhotoDownloadFailed(failure: Throwable) {
    failure.printStackTrace()
    progressDialog?.cancel()
    Toast.makeText(activity, R.string.sorry_that_didnt_work, Toast.LENGTH_SHORT).show()
  }

  // Setup functions
  private fun setupToolbar() {
    // Back navigation closes the activity. The menu listener returns true for every item, so all
    // clicks count as handled.
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)

    toolbar.setNavigationOnClickListener {
      close()
    }

    toolbar.inflateMenu(R.menu.add)

    toolbar.setOnMenuItemClickListener {
      when (it.itemId) {
        R.id.calendar -> {
          // Asks for calendar read permission, then onCalendarPermission opens the calendar picker
          // if it was granted.
          LocationUtils.requestPermissions(activity as LocationUtils.PermissionOwner,
              arrayOf("android.permission.READ_CALENDAR"))
              .subscribe { value -> onCalendarPermission(value) }
        }
        R.id.reset -> {
          // Reset sets the time to now.
          time = System.currentTimeMillis()
          showTime(time)
        }
        R.id.delete -> {
          // Delete asks for confirmation first; only the positive button calls presenter.discard.
          AlertDialog.Builder(activity, R.style.LightDialog)
              .setTitle(R.string.are_you_sure_you_want_to_delete)
              .setNegativeButton(R.string.cancel, null)
              .setPositiveButton(R.string.delete) { _, _ ->
                presenter?.discard()
              }
              .setCancelable(true)
              .show()
        }
      }
      true
    }

    // Only existing events can be deleted
    val deleteItem = toolbar.menu.findItem(R.id.delete)
    // Only existing events, which have an id argument, can be deleted.
    deleteItem.isVisible = getEventId() != null

    appBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
      updateStatusBarForScroll(appBarLayout, verticalOffset)
    }

    // Tints the first start drawable of the name field; the layout must give it one, or indexing
    // the array returns null and the call fails.
    name.compoundDrawablesRelative[0].setColorFilter(
        resources.getColor(R.color.statusBar), PorterDuff.Mode.SRC_IN)

  }

  private fun updateStatusBarForScroll(appBarLayout: AppBarLayout, verticalOffset: Int) {
    // The offset listener can run before or after the views are bound, so the method returns early
    // when the toolbar is not set.
    if (!::toolbar.isInitialized) {
      // Toolbar not bound
      return
    }
    // verticalOffset runs from 0 down to -totalScrollRange. For example, an offset of -100 with a
    // range of 200 gives darkness 0.5: the status bar gets black with alpha 25 and the toolbar
    // gets grey 127, which keeps the light status bar off. Fully collapsed gives alpha 50 and tint
    // 0, which turns it on, because col < 100.
    val color = Color.argb((-verticalOffset / (1.0f * appBarLayout.totalScrollRange) * 50)
        .toInt(), 0, 0, 0)
    activity?.window?.statusBarColor = color

    val darkness = -verticalOffset / (1.0f * appBarLayout.totalScrollRange)
    val col = (255 * (1 - darkness)).toInt()
    toolbar.tintToolbar(Color.rgb(col, col, col))

    (activity as? BaseFragmentActivity<*>)
        ?.setLightStatusBar(col < 100)
  }

  // Spinners
  private fun setupSpinners() {
    // All three spinners use the platform's simple list item layout with their label arrays; the
    // positions match the value arrays used by the selected* getters.
    val eventTypeAdapter = ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, typeLabels)
    type.adapter = eventTypeAdapter
    val unitAdapter = ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, unitTypeLabels)
    unitType.adapter = unitAdapter
    val photosAdapter = ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, photosTypeLabels)
    photosType.adapter = photosAdapter
    photosType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 1 of the photo type spinner opens the image picker, except within the first 500
        // ms, so selections set by code during setup, such as a restored photo type, do not open
        // it. Its result comes back through the final branch of onActivityResult.
        if (isDebounceElapsed && position == 1) {
          ImagePicker.launchPicker(activity!!)
        }
      }

      override fun onNothingSelected(parent: AdapterView<*>?) {
      }
    }
  }

  // Callbacks
  private fun onCalendarPermission(granted: Boolean) {
    if (granted) {
      // Started from the activity, so the result is delivered to the activity's onActivityResult
      // under CalendarFragment.requestCode.
      activity!!.startActivityForResult(Intent(activity, CalendarActivity::class.java),
          CalendarFragment.requestCode)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == placePickerRequestCode && resultCode == Activity.RESULT_OK && data != null) {
      // Missing extras default to 0.0, and a 0.0, 0.0 result is ignored, so the earlier location
      // stays.
      val latitude = data.getDoubleExtra("latitude", 0.0)
      val longitude = data.getDoubleExtra("longitude", 0.0)
      if (latitude != 0.0 || longitude != 0.0) {
        location = LatLng(latitude, longitude)
        whereLink.setText(R.string.edit)
      }
    } else if (requestCode == CalendarFragment.requestCode && resultCode == Activity.RESULT_OK) {
      // A successful calendar result must carry data, or the !! throws; the name, time and
      // location text come from the chosen calendar entry.
      val calendarEvent = CalendarFragment.CalendarEntry.fromIntent(data!!)
      name.setText(calendarEvent.name)
      name.setSelection(calendarEvent.name.length)
      time = calendarEvent.time
      showTime(time)
      if (calendarEvent.location.isNotEmpty()) {
        // A non-empty location text is geocoded off the main thread; onPlaceFound sets the
        // location on the main thread, and errors are only logged.
        PlaceLookup.observePlaces(context!!, calendarEvent.location)
            .ioMainSingle()
            .subscribe({ onPlaceFound(it) })
            { logThrowable(it) }
      }
    } else if (resultCode == Activity.RESULT_OK) {
      // Any other successful result comes from the image picker
      progressDialog = ProgressDialog(context, R.style.LightDialog)
      progressDialog!!.setTitle(R.string.creating_image)
      progressDialog?.setMessage(resources.getString(R.string.this_may_take_a_few_seconds))
      progressDialog?.setCancelable(false)
      progressDialog?.isIndeterminate = true
      progressDialog?.show()

      // The image is prepared on the io scheduler and delivered on the main thread, because the
      // callbacks change views.
      ImagePicker.handleResult(context!!, requestCode, resultCode, data)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({ onPhotoDownloaded(it) }) {
            onPhotoDownloadFailed(it)
          }

    }
  }

  private fun onPlaceFound(placeResult: PlaceLookup.PlaceResult) {
    // Sets the location only; the place picker is not opened.
    location = LatLng(placeResult.latitude, placeResult.longitude)
    whereLink.setText(R.string.edit)
  }

  private fun setPhotoUri(uri: Uri?) {
    // Only stores the URI for populateEvent; the preview image is not changed.
    photoUri = uri
  }

  private fun logThrowable(throwable: Throwable) {
    throwable.printStackTrace()
  }

  private fun showTimePicker(calendar: Calendar, year: Int, month: Int, day: Int)
      = TimePickerDialog(activity, { _, hourOfDay, minute ->
    setWhenTime(year, month, day, hourOfDay, minute)
  }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(activity))
      .apply {
        // Cancelling the time picker still keeps the chosen date, together with the calendar's
        // hour and minute.
        setOnCancelListener { onTimePickerCancelled(year, month, day, calendar) }
        show()
      }

  private fun onTimePickerCancelled(year: Int, month: Int, day: Int, calendar: Calendar) =
      setWhenTime(year, month, day, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))

  private fun setWhenTime(year: Int, month: Int, day: Int, hourOfDay: Int, minute: Int) {
    // Starts from the current instant and overwrites every field down to milliseconds; for
    // example, a chosen date with hour 14 and minute 30 gives that local time at 14:30:00.000. The
    // month is zero-based, as the date picker gives it.
    time = Calendar.getInstance().run {
      set(Calendar.YEAR, year)
      set(Calendar.MONTH, month)
      set(Calendar.DAY_OF_MONTH, day)
      set(Calendar.HOUR_OF_DAY, hourOfDay)
      set(Calendar.MINUTE, minute)
      set(Calendar.SECOND, 0)
      set(Calendar.MILLISECOND, 0)
      time.time
    }
    showTime(time)
  }

  private fun onRecurTypeSelected(dialog: DialogInterface?, position: Int) {
    // The dialog position indexes recurTypeValues, and TypeConverters turns that string into a
    // RecurType. The label is updated right away, before any follow-up dialog finishes.
    val types = resources.getStringArray(R.array.recurTypeValues)
    val type = TypeConverters().toRecurType(types[position])
    recurType = type
    updateRepeatLabel()
    when (recurType) {
      RecurType.CUSTOM -> {
        val numberPicker = NumberPicker(activity)
        // Day counts range from 1 to 5000; the picker starts at the current count, or 1 when there
        // is none. The dialog cannot be cancelled, so Done is the only way to close it.
        numberPicker.maxValue = 5000
        numberPicker.minValue = 1
        numberPicker.value = customRecurDays ?: 1
        AlertDialog.Builder(activity)
            .setTitle(R.string.how_many_days)
            .setView(numberPicker)
            .setPositiveButton(R.string.done) { _, _ ->
              customRecurDays = numberPicker.value
              updateRepeatLabel()
            }
            .setCancelable(false)
            .show()
      }
      RecurType.CUSTOM_MONTHS -> {
        val numberPicker = NumberPicker(activity)
        // Month counts range from 1 to 100 and use the same field as the day count.
        numberPicker.maxValue = 100
        numberPicker.minValue = 1
        numberPicker.value = customRecurDays ?: 1
        AlertDialog.Builder(activity)
            .setTitle(R.string.how_many_months)
            .setView(numberPicker)
            .setPositiveButton(R.string.done) { _, _ ->
              customRecurDays = numberPicker.value
              updateRepeatLabel()
            }
            .setCancelable(false)
            .show()
      }
      RecurType.ANNUAL -> {
        // Three dialogs follow each other: weekday, then which occurrence, then month. Each choice
        // is stored as soon as it is made, but the label is refreshed only after the month, so
        // dismissing a later dialog leaves the earlier choices set while the label still shows the
        // old text.
        val weekdays = RecurAnnualWeekday.values()
        AlertDialog.Builder(activity)
            .setItems(weekdays.map { it.weekday }.toTypedArray()) { _, x ->
              recurAnnualWeekday = weekdays[x]
              val types = RecurAnnualType.values()

              AlertDialog.Builder(activity)
                  .setItems(types.map {
                    // Each occurrence entry is built with the weekday just chosen, so the list
                    // reads, for example, as the first, second or last of that weekday.
                    val weekday = recurAnnualWeekday?.weekday ?: ""
                    when (it) {
                      RecurAnnualType.FIRST -> resources.getString(R.string.first_weekday, weekday)
                      RecurAnnualType.SECOND -> resources.getString(R.string.second_weekday, weekday)
                      RecurAnnualType.THIRD -> resources.getString(R.string.third_weekday, weekday)
                      RecurAnnualType.FOURTH -> resources.getString(R.string.fourth_weekday, weekday)
                      else -> resources.getString(R.string.last_weekday, weekday)
                    }
                  }.toTypedArray()) { _, y ->
                    recurAnnualType = types[y]
                    val months = RecurAnnualMonth.values()
                    AlertDialog.Builder(activity)
                        .setItems(months.map { it.getMonth(context!!) }.toTypedArray()) { _, z ->
                          recurAnnualMonth = months[z]
                          updateRepeatLabel()
                        }
                        .show()
                  }
                  .show()
            }
            .show()
      }      else -> {}
    }
  }

  /**
   * bundleFor stores only the event id under ID, which getEventId reads back; the other event
   * fields are not put in this bundle.
   */
  companion object {

    private const val ID = "id"

    fun bundleFor(event: Event): Bundle {
      return Bundle().apply {
        this.putString(ID, event.id)
      }
    }
  }

}
