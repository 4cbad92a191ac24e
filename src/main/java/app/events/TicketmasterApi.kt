/*
 * Fetches events within 50 km of a point, sorted by date ascending, from a discovery search over
 * HTTP, and maps each JSON entry to a DiscoverEvent. fetchEventsAsync makes a blocking OkHttp call
 * inside Maybe.fromCallable, so the request runs on whatever scheduler subscribes. A non-2xx reply
 * fails the Maybe with an IOException. parseEvents reads the events array found under the
 * top-level _embedded object.
 */
package app.events

import event.image.DiscoverRepository.DiscoverEvent
import io.reactivex.Maybe
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Events near a point, from the ticket-events server's discovery search. */
object TicketmasterApi {
  /**
   * One client is shared by all calls, so connections are pooled across searches.
   */
  private val httpClient = OkHttpClient()
  private const val apiKey = "YOUR_TICKETMASTER_API_KEY"

  /** Where the ticket-events server is; tests point it at a local one. */
  @JvmStatic var baseUrl = "https://app.ticketmaster.com"

  fun fetchEventsAsync(latitude: Double, longitude: Double): Maybe<List<DiscoverEvent>> = Maybe.fromCallable {
    val request = Request.Builder()
        .url("$baseUrl/discovery/v2/events.json?apikey=$apiKey&latlong=$latitude,$longitude&radius=50&unit=km&sort=date,asc")
        .build()
    val response = httpClient.newCall(request).execute()
    if (!response.isSuccessful) throw IOException("Unexpected code $response")
    parseEvents(response.body!!.string())
  }

  private fun parseEvents(json: String): List<DiscoverEvent> {
    // A reply without _embedded is treated as having no events and yields an empty list rather
    // than an error.
    val embedded = JSONObject(json).optJSONObject("_embedded") ?: return emptyList()
    val events = embedded.getJSONArray("events")
    // Start times are read as UTC. A missing dates or start object, or a dateTime in another
    // shape, throws and fails the whole Maybe.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    return (0 until events.length()).map { i ->
      val event = events.getJSONObject(i)
      val venues = event.optJSONObject("_embedded")?.optJSONArray("venues")
      val images = event.optJSONArray("images")
      // optString gives "" for an absent key, which ifEmpty turns into null. The venue and the
      // image each come from the first entry of their array, or are null when that array is
      // absent.
      DiscoverEvent(
          name = event.getString("name"),
          description = event.optString("info").ifEmpty { null },
          time = dateFormat.parse(event.getJSONObject("dates").getJSONObject("start").getString("dateTime"))!!.time,
          location = venues?.optJSONObject(0)?.optString("name"),
          image = images?.optJSONObject(0)?.optString("url"),
          url = event.optString("url").ifEmpty { null },
          source = DiscoverEvent.EventSource.TICKETMASTER)
    }
  }
}
