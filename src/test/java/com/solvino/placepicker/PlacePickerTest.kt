/*
 * Searches for a place through a local PlaceSearchServer with no geocoder present, confirms, and
 * checks that the activity returns RESULT_OK with the found place's coordinates.
 */
package com.solvino.placepicker

import android.app.Activity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.geocoding.PlaceLookup
import com.solvino.hurry.R
import nominatim.PlaceSearchServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowGeocoder
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PlacePickerTest {
  /**
   * Only the first entry fits "prater vienna"; its 48.2167, 16.3958 are the coordinates asserted
   * below.
   */
  private val server = PlaceSearchServer().add("Prater", "Vienna", "Austria", 48.2167, 16.3958, 0.6, "theme_park", "leisure")
      .add("Old Town", "Lisbon", "Portugal", 38.71, -9.13, 0.4, "suburb", "place").also { PlaceLookup.baseUrl = it.url() }

  @After fun stop() = server.stop()

  @Test fun aPlaceFoundBySearchComesBackAsTheResult() {
    ShadowGeocoder.setIsPresent(false) // a device without a geocoder backend: the place-search server answers
    val picker = Robolectric.buildActivity(PlacePickerActivity::class.java).setup().get()
    // onEditorAction with IME_ACTION_SEARCH stands for the keyboard's search key.
    picker.findViewById<EditText>(R.id.search_text).apply { setText("prater vienna") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    repeat(60) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
    // Nothing is tapped in the results, so confirm must return the place the search found.
    picker.findViewById<android.view.View>(R.id.confirm_button).performClick()
    assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
    // The default 0.0 makes a missing extra fail; 1e-6 allows for rounding.
    assertEquals(48.2167, shadowOf(picker).resultIntent.getDoubleExtra("latitude", 0.0), 1e-6)
    assertEquals(16.3958, shadowOf(picker).resultIntent.getDoubleExtra("longitude", 0.0), 1e-6)
  }
}
