/*
 * Shows a full-screen map on which the user picks one point and returns it to the calling activity
 * as latitude, longitude, city and country extras. A caller builds an IntentOptions, and start
 * copies its values into the launch intent; onCreate reads them back through the IntentOptions
 * companion getters to seed the labels, camera and any preselected point. A point can be chosen by
 * a long press, a typed search, a tapped top suggestion or a start location, and every route ends
 * in setSelectedPlace, which stores the selection that onDoneClicked sends back. The map and the
 * device location arrive asynchronously and in either order, so googleMap stays null until
 * onMapReady, and each camera or marker call guards against that.
 */
package com.solvino.placepicker

import com.solvino.hurry.R
import event.image.ioMainMaybe
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.transition.TransitionManager
import app.geocoding.LocationProvider
import app.geocoding.LocationSession
import app.geocoding.PlaceLookup
import app.geocoding.PlaceLookup.PlaceResult
import app.events.ui.TaskRunner
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import java.util.Locale

/**
 * The core Activity that allows the user to pick a place from the map.
 */
class PlacePickerActivity : AppCompatActivity() {

    /**
     * Formats the coordinate label when no city is known, to three decimals using the default
     * locale's separator, so 48.85837 becomes "48.858".
     */
    private val coordinateFormat = DecimalFormat("0.000")
    /**
     * Null until the getMapAsync callback runs, so marker and camera calls made before then are
     * skipped.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Seeded from the launch intent, overwritten once a device location arrives, and passed to
     * every PlaceLookup call.
     */
    private var userLatitude: Double? = null
    private var userLongitude: Double? = null
    /**
     * Both stay null until setSelectedPlace runs, and onDoneClicked returns nothing while either
     * is null.
     */
    private var selectedLatitude: Double? = null
    private var selectedLongitude: Double? = null
    /**
     * Left null by a long press or a start location, and still put into the result intent as null
     * extras.
     */
    private var city: String? = null
    private var country: String? = null
    /**
     * Best local match from the last updateSuggestions run that found one; it keeps its old value
     * when nothing matches, but the bar is hidden then.
     */
    private var topSuggestion: PlaceResult? = null
    /**
     * Cancelled whenever the text gets too short, so a pending remote lookup cannot run for text
     * that has been cleared.
     */
    private var searchDebounce = TaskRunner(150)
    /**
     * Remote results are only appended here and are filtered when shown, so results from earlier
     * queries remain candidates for later text.
     */
    private val suggestions = ArrayList<PlaceResult>()

    /**
     * Each view is looked up lazily on first access, so none of these may be read before
     * setContentView in onCreate.
     */
    private val confirmButton: RelativeLayout by view(R.id.confirm_button)
    private val mapView: MapView by view(R.id.map_view)
    private val toolbar: Toolbar by view(R.id.toolbar)
    private val searchText: EditText by view(R.id.search_text)
    private val clearButton: ImageView by view(R.id.clear_button)
    private val progressBar: ProgressBar by view(R.id.progress_bar)
    private val doneLabel: TextView by view(R.id.done_label)
    private val descriptionView: TextView by view(R.id.description_view)
    private val suggestionsContainer: LinearLayout by view(R.id.suggestions_container)
    private val locationButton: RelativeLayout by view(R.id.location_button)
    private val topSuggestionBar: RelativeLayout by view(R.id.top_suggestion_bar)
    private val topSuggestionText: TextView by view(R.id.top_suggestion_text)
    private val sceneRoot: RelativeLayout by view(R.id.scene_root)
    private val markerIcon: ImageView by view(R.id.marker_icon)
    private val addressView: TextView by view(R.id.address_view)

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(R.style.PlacePickerTheme)
        setContentView(R.layout.activity_place_picker)
        // Resizing the window for the keyboard keeps the suggestion list above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Null when the extras are missing or are exactly 0.0, 0.0; the flag later decides whether
        // the device location may move the camera.
        val startLocation = IntentOptions.getLocation(intent)
        val startLocationGiven = startLocation != null
        // A user location passed by the caller is used until, or unless, the device location
        // arrives.
        IntentOptions.getUserLocation(intent)?.let {
            userLatitude = it.latitude
            userLongitude = it.longitude
        }

        descriptionView.text = IntentOptions.getDescriptionText(
                intent,
                getString(
                        R.string.default_long_press_on_the_map
                )
        )
        doneLabel.text = IntentOptions.getDoneText(intent, getString(R.string.placepicker_default_done))
        clearButton.contentDescription = IntentOptions.getDeleteText(intent, getString(R.string.placepicker_default_delete))
        searchText.hint = IntentOptions.getSearchHint(
                intent,
                getString(R.string.default_search_for_places)
        )

        setLightStatusBar(this, true)
        // MapView needs every lifecycle call forwarded; the overrides near the end of the class
        // forward the rest.
        mapView.onCreate(savedInstanceState)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { onCancelClicked() }
        mapView.getMapAsync { onMapReady(startLocationGiven, startLocation, it) }
        // Only the location is used here; a failure is just printed, and the picker still works
        // from search and long presses.
        LocationProvider.getLocation(this)
                .ioMainMaybe()
                .subscribe(
                        { onLocationReceived(startLocationGiven, it) },
                        this::logError
                )
        searchText.requestFocus()
        searchText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Animates the clear button appearing or disappearing as the field goes between
                // empty and non-empty.
                TransitionManager.beginDelayedTransition(toolbar)
                clearButton.visibility = if (searchText.text.isNotEmpty()) View.VISIBLE else View.GONE
                onSearchTextChanged()
            }

            override fun beforeTextChanged(

                charSequence: CharSequence,

                i: Int,

                i1: Int,

                i2: Int

            ) {
            }

            override fun onTextChanged(

                charSequence: CharSequence,

                i: Int,

                i1: Int,

                i2: Int

            ) {
            }
        })
        // Returns true only for the search action, so other keyboard actions keep their default
        // handling.
        searchText.setOnEditorActionListener { _, actionId, _ -> onSearchEditorAction(actionId) }
        // Stays disabled until updateMarkerForSelection enables it after the first selection.
        confirmButton.isEnabled = false
        markerIcon.setColorFilter(
                resources.getColor(R.color.placepicker_confirm),
                android.graphics.PorterDuff.Mode.SRC_IN
        )
        confirmButton.setOnClickListener { onDoneClicked() }
        clearButton.setOnClickListener { onClearClicked() }
        searchText.setOnFocusChangeListener { _, hasFocus -> onSearchFocusChanged(hasFocus) }
        topSuggestionBar.setOnClickListener { onTopSuggestionClicked() }
        locationButton.setOnClickListener { onLocateSearchClicked() }
    }

    /**
     * Finishes without setResult, so the caller receives a cancelled result with no data.
     */
    private fun onCancelClicked() {
        hideKeyboard(this)
        finish()
    }

    /**
     * Runs a full search on the trimmed text: observePlaces first, observeAddress through
     * onGeocodeFailed if that fails, and an error toast through onNominatimFailed if both fail.
     * The spinner shown here is hidden by showResult or by the final failure handler.
     */
    private fun onSearchEditorAction(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            TransitionManager.beginDelayedTransition(toolbar)
            progressBar.visibility = View.VISIBLE
            suggestionsContainer.visibility = View.GONE
            hideKeyboard(this)

            PlaceLookup
                    .observePlaces(this, searchText.text.toString().trim(), userLatitude, userLongitude)
                    .subscribeAsync()
                    .subscribe({ onGeocodeResult(it) }, { onGeocodeFailed(it) })

            return true
        }
        return false
    }

    /**
     * The error is ignored; the field is read again at this point, so the second lookup uses
     * whatever text it holds now.
     */
    private fun onGeocodeFailed(it: Throwable) {
        PlaceLookup
                .observeAddress(this, searchText.text.toString().trim(), userLatitude, userLongitude)
                .subscribeAsync()
                .subscribe({ onNominatimResult(it) }, { onNominatimFailed(it) })
    }

    private fun onGeocodeResult(it: PlaceResult) {
        showResult(it.latitude, it.longitude, it.zoom, it.displayName, it.city, it.country)
    }

    /**
     * Ends the failed search: the keyboard comes back so the user can edit, and the toast uses the
     * caller's error text or the default string.
     */
    private fun onNominatimFailed(it: Throwable) {
        showKeyboard(this)
        progressBar.visibility = View.INVISIBLE
        Toast.makeText(
                this,
                IntentOptions.getErrorMessage(
                        intent,
                        getString(R.string.default_couldnt_find_that)
                ),
                Toast.LENGTH_SHORT
        )
                .show()
        it.printStackTrace()
    }

    private fun onNominatimResult(it: PlaceResult) {
        showResult(it.latitude, it.longitude, it.zoom, it.displayName, it.city, it.country)
    }

    /**
     * Writing the name back fires the text watcher, which may show suggestions and schedule
     * another remote lookup; clearFocus then runs the focus listener, which hides them again while
     * the field had focus.
     */
    private fun showResult(
            latitude: Double,
            longitude: Double,
            zoom: Float,
            name: String,
            newCity: String?,
            newCountry: String?
    ) {
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoom))
        searchText.setText(name)
        searchText.clearFocus()
        progressBar.visibility = View.INVISIBLE
        setSelectedPlace(latitude, longitude, newCity, newCountry)
    }

    /**
     * Does nothing until a point is selected. The "latitude" and "longitude" keys match
     * KEY_LATITUDE and KEY_LONGITUDE, so the caller can read the result with
     * IntentOptions.getLocation.
     */
    private fun onDoneClicked() {
        val latitude = selectedLatitude
        val longitude = selectedLongitude
        if (latitude != null && longitude != null) {
            val result = Intent()
            result.putExtra("latitude", latitude)
            result.putExtra("longitude", longitude)
            result.putExtra("city", city)
            result.putExtra("country", country)
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    /**
     * Setting empty text goes through the text watcher, which hides the clear button and
     * suggestions and cancels any pending lookup.
     */
    private fun onClearClicked() {
        searchText.requestFocus()
        searchText.setText("")
        showKeyboard(this)
    }

    /**
     * Gaining focus recomputes the top suggestion before showing the list, so text entered earlier
     * is matched against the current suggestions.
     */
    private fun onSearchFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            updateSuggestions()
            suggestionsContainer.visibility = View.VISIBLE
        } else {
            suggestionsContainer.visibility = View.GONE
        }
    }

    /**
     * Ignored until updateSuggestions has found at least one match.
     */
    private fun onTopSuggestionClicked() {
        topSuggestion?.let {
            searchText.setText(it.displayName)
            hideKeyboard(this)
            showResult(it.latitude, it.longitude, it.zoom, it.displayName, it.city, it.country)
        }
    }

    /**
     * onEditorAction passes the action to the listener set in onCreate, so this runs the same
     * search as the keyboard's search key.
     */
    private fun onLocateSearchClicked() {
        searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * The my-location layer is turned on only with permission. Because a camera move started by
     * code or by gesture calls hideSuggestions, showResult and long presses close the list as
     * well. The camera goes to the start location at DEFAULT_ZOOM and selects it, or else to the
     * intent's user location at zoom 13; otherwise it stays at the map's default.
     */
    private fun onMapReady(
            startLocationGiven: Boolean,

            startLocation: LatLng?,

            it: GoogleMap
    ) {
        googleMap = it
        if (LocationProvider.hasLocationPermission(this)) {
            it.isMyLocationEnabled = true
        }
        it.setOnMapLongClickListener { onMapLongPress(it) }
        it.uiSettings.apply {
            isZoomControlsEnabled = false
            isMyLocationButtonEnabled = false
            isMapToolbarEnabled = false
        }
        it.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style))
        it.setOnCameraMoveStartedListener { hideSuggestions() }
        if (startLocationGiven) {
            // startLocationGiven is true only when startLocation is non-null, so the !! holds in
            // this branch.
            it.moveCamera(CameraUpdateFactory.newLatLngZoom(startLocation!!, DEFAULT_ZOOM))
            setSelectedPlace(startLocation.latitude, startLocation.longitude, null, null)
        } else if (userLatitude != null && userLongitude != null) {
            it.moveCamera(

                CameraUpdateFactory.newLatLngZoom(

                    LatLng(userLatitude!!, userLongitude!!),

                    13f

                )

            )
        }
    }

    /**
     * Pans to the point without changing zoom, after the selection has been stored.
     */
    private fun onMapLongPress(it: LatLng) {
        setSelectedPlace(it.latitude, it.longitude, null, null)
        googleMap?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(it.latitude, it.longitude)))
        suggestionsContainer.visibility = View.GONE
    }

    private fun hideSuggestions() {
        suggestionsContainer.visibility = View.GONE
    }

    /**
     * The user location is always updated for later lookups. The camera moves only when no start
     * location was given; if the map is not ready yet, the move is skipped and onMapReady centres
     * on these stored values at zoom 13 instead.
     */
    private fun onLocationReceived(
            startLocationGiven: Boolean,

            it: Location

    ) {
        userLatitude = it.latitude
        userLongitude = it.longitude
        if (!startLocationGiven) {
            googleMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude), CLOSE_ZOOM)
            )
        }
    }

    private fun logError(it: Throwable) {
        it.printStackTrace()
    }

    /**
     * clear removes every marker and shape from the map, so exactly one marker stays at the latest
     * selection. The label shows the city, or else the formatted pair: 48.85837, 2.29448 becomes
     * "48.858, 2.294".
     */
    private fun setSelectedPlace(newLatitude: Double, newLongitude: Double, newCity: String?, newCountry: String?) {
        googleMap?.clear()
        googleMap?.addMarker(MarkerOptions().position(LatLng(newLatitude, newLongitude)))
        selectedLatitude = newLatitude
        selectedLongitude = newLongitude
        city = newCity
        country = newCountry
        if (newCity != null) {
            addressView.text = newCity
        } else {
            addressView.text =
                    coordinateFormat.format(newLatitude) + ", " + coordinateFormat.format(newLongitude)
        }
        updateMarkerForSelection()
    }

    /**
     * Picks the best local match for the typed text. The text is split on single spaces and a
     * suggestion must contain every term in its lowercased name. Candidates are ranked by comma
     * count minus importance times 15, with 0.15 used when importance is missing: "Paris, France"
     * with 0.9 scores 1 - 13.5 = -12.5 and beats "Paris, Texas, USA" with none at 2 - 2.25 =
     * -0.25. Names with more than four commas, or that are empty or start with a digit, are
     * dropped.
     */
    private fun updateSuggestions() {
        val searchLower = searchText.text.toString().trim().lowercase(Locale.getDefault())
        var hasGoodTopSuggestion = false
        // The untrimmed length is checked here, so text of one character leaves no match and hides
        // the bar.
        if (searchText.text.length <= 1) {
            // no-op
        } else {
            val useableTerms = searchLower.split(" ")
            val searchIsPartiallyValid = suggestions.filter { r ->
                useableTerms.all { r.displayName.lowercase(Locale.getDefault()).contains(it) }
            }
                    .sortedBy {
                        it.displayName.count { ch -> ch == ',' } - (it.importance ?: 0.15)
                                .times(15)
                    }
                    .filter { it.displayName.count { ch -> ch == ',' } <= 4 }
                    .filter { it.displayName.isNotEmpty() && it.displayName[0].isDigit().not() }

            if (searchIsPartiallyValid.isNotEmpty()) {
                topSuggestion = searchIsPartiallyValid[0]
                topSuggestionText.text = searchIsPartiallyValid[0].displayName
                hasGoodTopSuggestion = true
            }
        }
        // The bar changes only when its state changes, so the transition does not replay on every
        // keystroke.
        if (hasGoodTopSuggestion && topSuggestionBar.visibility == View.GONE) {
            TransitionManager.beginDelayedTransition(sceneRoot, LocationSession())
            topSuggestionBar.visibility = View.VISIBLE
        } else if (hasGoodTopSuggestion.not() && topSuggestionBar.visibility == View.VISIBLE) {
            TransitionManager.beginDelayedTransition(sceneRoot, LocationSession())
            topSuggestionBar.visibility = View.GONE
        }
    }

    /**
     * Under two trimmed characters the list is hidden and pending work is cancelled. From two
     * characters the local suggestions are filtered, and from four a remote lookup is also
     * scheduled. For example, "pa" only filters, while "pari" also queues observePlaces.
     */
    private fun onSearchTextChanged() {
        if (searchText.text.isBlank() || searchText.text.trim().length < 2) {
            suggestionsContainer.visibility = View.GONE
            searchDebounce.cancel()
            return
        }
        suggestionsContainer.visibility = View.VISIBLE
        updateSuggestions()
        if (searchText.text.trim().length > 3) {
            // The query keeps its surrounding spaces, unlike the trimmed query used by the search
            // action.
            val query = searchText.text.toString()
            // Debounced remote lookup for more suggestions
            searchDebounce.execute {
                // Results are appended and re-ranked on the main thread; errors are discarded, so
                // a failed lookup leaves the current suggestions unchanged.
                PlaceLookup
                        .observePlaces(this, query, userLatitude, userLongitude)
                        .subscribeAsync()
                        .subscribe({ suggestions += it;updateSuggestions() }, {})
            }
        }
    }

    /**
     * Switches the UI into the selected state: confirm becomes enabled and the hint text
     * disappears for the rest of the session.
     */
    private fun updateMarkerForSelection() {
        confirmButton.isEnabled = true
        descriptionView.visibility = View.GONE
        markerIcon.setImageResource(R.drawable.ic_pin_selected)
        markerIcon.setColorFilter(
                resources.getColor(R.color.placepicker_marker_selected),
                android.graphics.PorterDuff.Mode.SRC_IN
        )
        // Remove the end and right alignment from the marker icon
        val params = markerIcon.layoutParams as? RelativeLayout.LayoutParams
        // addRule with 0 removes a rule, and this only happens when the icon sits in a
        // RelativeLayout.
        if (params != null) {
            params.addRule(RelativeLayout.ALIGN_PARENT_END, 0)
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
        }
    }

    /**
     * When nothing has focus, a newly created View supplies the window token.
     */
    fun hideKeyboard(activity: Activity) {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
    }

    /**
     * Assigns the whole flag set rather than adding to it, so any other system UI flags are
     * cleared; below API 23, or when light is false, all flags are reset to 0.
     */
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && light) {
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            activity.window.decorView.systemUiVisibility = 0
        }
    }

    /**
     * Shows the keyboard for the currently focused view; a null activity does nothing.
     */
    fun showKeyboard(activity: Activity?) {
        if (activity != null) {
            val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(activity.currentFocus, InputMethodManager.SHOW_FORCED)
        }
    }

    /**
     * These Rx helpers are member extensions, so they can only be used inside this activity.
     */
    fun <T> Observable<T>.observeOnMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

    fun <T> Single<T>.observeOnMain(): Single<T> = observeOn(AndroidSchedulers.mainThread())

    /**
     * Runs the work in the background and delivers results on the main thread.
     */
    fun <T> Observable<T>.subscribeAsync(): Observable<T> = async().observeOnMain()

    /**
     * Runs the work in the background and delivers the result on the main thread.
     */
    fun <T> Single<T>.subscribeAsync(): Single<T> = async().observeOnMain()

    /**
     * subscribeAsync chains this with observeOnMain, so lookups run on the io scheduler and
     * results reach the views on the main thread.
     */
    fun <T> Observable<T>.async(): Observable<T> = subscribeOn(Schedulers.io())

    fun <T> Single<T>.async(): Single<T> = subscribeOn(Schedulers.io())

    /**
     * Lazily looks up a view of this activity by its id.
     */
    fun <T : View> Activity.view(id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id) }

    /**
     * The map is destroyed before super, while the other callbacks forward to MapView after super.
     */
    override fun onDestroy() {
        mapView.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    /**
     * Allows you to customise how the Place Picker shows, for example by setting titles on buttons
     * or changing the placeholder text's.
     */
    class IntentOptions {

        /**
         * Every option stays null until its setter is called, and applyTo writes only the values
         * that were set.
         */
        private var latitude: Double? = null
        private var longitude: Double? = null
        private var userLatitude: Double? = null
        private var userLongitude: Double? = null
        private var descriptionText: String? = null
        private var doneText: String? = null
        private var deleteText: String? = null
        private var errorMessage: String? = null
        private var searchHint: String? = null

        /**
         * Sets the location of the Place Picker (jumping to there at startup).
         */
        fun setLocation(latitude: Double, longitude: Double): IntentOptions = apply {
            this.latitude = latitude
            this.longitude = longitude
        }

        /**
         * Sets the description text shown until a location is selected.
         */
        fun setDescriptionText(text: String): IntentOptions = apply { descriptionText = text; }

        /**
         * Sets the done text that shows on confirming a selected location.
         */
        fun setDoneText(text: String): IntentOptions = apply { doneText = text; }

        /**
         * Sets the delete text that shows as the content description of the clear button.
         */
        fun setDeleteText(text: String): IntentOptions = apply { deleteText = text; }

        /**
         * Sets the error message that shows when a location cannot be found.
         */
        fun setErrorMessage(text: String): IntentOptions = apply { errorMessage = text; }

        /**
         * Sets the hint text of the search bar.
         */
        fun setSearchHint(text: String): IntentOptions = apply { searchHint = text; }

        /**
         * Coordinates are written only in complete pairs, and strings only when non-null; anything
         * not written makes the matching getter fall back to its default.
         */
        internal fun applyTo(intent: Intent) {
            val latitude1 = latitude
            val longitude1 = longitude
            if (latitude1 != null && longitude1 != null) {
                intent.putExtra(KEY_LATITUDE, latitude1)
                intent.putExtra(KEY_LONGITUDE, longitude1)
            }
            val latitude2 = userLatitude
            val longitude2 = userLongitude
            if (latitude2 != null && longitude2 != null) {
                intent.putExtra(KEY_USER_LATITUDE, latitude2)
                intent.putExtra(KEY_USER_LONGITUDE, longitude2)
            }
            descriptionText?.let { intent.putExtra(KEY_DESCRIPTION_TEXT, it) }
            doneText?.let { intent.putExtra(KEY_DONE_TEXT, it) }
            deleteText?.let { intent.putExtra(KEY_DELETE_TEXT, it) }
            errorMessage?.let { intent.putExtra(KEY_ERROR_MESSAGE, it) }
            searchHint?.let { intent.putExtra(KEY_SEARCH_HINT, it) }
        }

        companion object {
            /**
             * The same latitude and longitude keys are used for the launch location and the result
             * intent, so getLocation reads both.
             */
            private const val KEY_LATITUDE: String = "latitude"
            private const val KEY_LONGITUDE: String = "longitude"
            private const val KEY_USER_LATITUDE: String = "userLatitude"
            private const val KEY_USER_LONGITUDE: String = "userLongitude"
            private const val KEY_DESCRIPTION_TEXT: String = "descriptionText"
            private const val KEY_DONE_TEXT: String = "doneText"
            private const val KEY_DELETE_TEXT: String = "deleteText"
            private const val KEY_ERROR_MESSAGE: String = "errorMessage"
            private const val KEY_SEARCH_HINT: String = "searchHint"

            /**
             * Gets the current selected location from an onActivityResult intent.
             */
            fun getLocation(intent: Intent): LatLng? {
                // A missing extra reads as 0.0, so a point at exactly 0.0, 0.0 cannot be told
                // apart from no point and gives null.
                val latitude = intent.getDoubleExtra(KEY_LATITUDE, 0.0)
                val longitude = intent.getDoubleExtra(KEY_LONGITUDE, 0.0)
                return if (latitude == 0.0 && longitude == 0.0) {
                    null
                } else {
                    LatLng(latitude, longitude)
                }
            }

            /**
             * Gets the user location passed in the intent.
             */
            fun getUserLocation(intent: Intent): LatLng? {
                // Uses the same 0.0, 0.0 rule as getLocation for absent values.
                val latitude = intent.getDoubleExtra(KEY_USER_LATITUDE, 0.0)
                val longitude = intent.getDoubleExtra(KEY_USER_LONGITUDE, 0.0)
                return if (latitude == 0.0 && longitude == 0.0) {
                    null
                } else {
                    LatLng(latitude, longitude)
                }
            }

            /**
             * getStringExtra gives null when the key is missing, which selects the default.
             */
            private fun getStringExtraOrDefault(

                intent: Intent,

                name: String,

                default: String

            ) = intent.getStringExtra(name) ?: default

            /**
             * Gets the description text being shown.
             */
            fun getDescriptionText(intent: Intent, defaultText: String): String {
                return getStringExtraOrDefault(intent, KEY_DESCRIPTION_TEXT, defaultText)
            }

            /**
             * Gets the done text being shown.
             */
            fun getDoneText(intent: Intent, defaultText: String): String {
                return getStringExtraOrDefault(intent, KEY_DONE_TEXT, defaultText)
            }

            /**
             * Gets the delete text being shown.
             */
            fun getDeleteText(intent: Intent, defaultText: String): String {
                return getStringExtraOrDefault(intent, KEY_DELETE_TEXT, defaultText)
            }

            /**
             * Gets the error message.
             */
            fun getErrorMessage(intent: Intent, defaultText: String): String {
                return getStringExtraOrDefault(intent, KEY_ERROR_MESSAGE, defaultText)
            }

            /**
             * Gets the search hint.
             */
            fun getSearchHint(intent: Intent, defaultText: String): String {
                return getStringExtraOrDefault(intent, KEY_SEARCH_HINT, defaultText)
            }
        }
    }

    companion object {

        /**
         * CLOSE_ZOOM is used when the device location arrives, DEFAULT_ZOOM for a start location,
         * and a literal 13 for the intent's user location.
         */
        private const val CLOSE_ZOOM: Float = 15.0f
        private const val DEFAULT_ZOOM: Float = 14f

        /**
         * Launches the Place Picker with the given request code.
         */
        fun start(activity: Activity, requestCode: Int, options: IntentOptions?) {
            // With null options the intent has no extras and every label uses its default; the
            // result comes back to the caller's onActivityResult under requestCode.
            val intent = Intent(activity, PlacePickerActivity::class.java)
            options?.applyTo(intent)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
