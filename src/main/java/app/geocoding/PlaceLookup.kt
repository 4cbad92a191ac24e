/*
 * Turns a free-text place query into one PlaceResult delivered through an RxJava Single, using
 * either the platform Geocoder or an HTTP search server at baseUrl. With a bias point, both paths
 * query boxes of growing size around it through expandSearch and a reused BoundingBox. The HTTP
 * path ranks hits by the server's importance score: a strong global hit first, then bounded
 * searches, then a weak global hit, then a postcode retry. Each result gets a map zoom derived
 * from the place type or address detail, and city and country taken from address parts. The shared
 * client and baseUrl are object-wide state, and every request blocks the thread that subscribes.
 */
package app.geocoding

import io.reactivex.Single
import io.reactivex.SingleEmitter
import okhttp3.OkHttpClient
import okhttp3.Request

import android.content.Context
import android.location.Address
import android.location.Geocoder
import java.io.IOException
import java.net.URLEncoder
import org.json.JSONArray

object PlaceLookup {

    /**
     * One client is shared by all lookups, and fetchPlaces runs it with execute(), so each request
     * blocks the subscribing thread.
     */
    private val httpClient = OkHttpClient()

    /** Where the place search server is; tests point it at a local one. */
    @JvmStatic var baseUrl = "https://nominatim.openstreetmap.org"

    /**
     * Forward geocoding with Android's [Geocoder]. With a bias point, growing boxes around it are tried first.
     */
    fun observePlaces(
        context: Context,
        query: String,
        biasLat: Double? = null,
        biasLon: Double? = null,
    ): Single<PlaceResult> = Single.create { emitter ->
        geocodeWithEmitter(context, biasLat, biasLon, query, emitter)
    }

    /** Nominatim place search; a bias point narrows the search when the global result is weak. */
    fun observeAddress(
        context: Context,
        query: String,
        biasLat: Double?,
        biasLon: Double?,
    ): Single<PlaceResult> = Single.create { emitter ->
        searchWithFallback(context, query, biasLat, biasLon, emitter)
    }


    /**
     * Geocoder results get null placeClass, and importance comes from addressToPlaceResult's
     * biasLat, which its only caller leaves null. Search-server results fill every field, but city
     * and country stay null when the address has no second distinct value.
     */
    data class PlaceResult(
        val displayName: String,
        val latitude: Double,
        val longitude: Double,
        val importance: Double?,
        val zoom: Float,
        val placeClass: String?,
        val city: String?,
        val country: String?
    )

    /** Minimum importance to accept the global result without a bounded search. */
    private const val IMPORTANCE_THRESHOLD = 0.26

    /**
     * Tries global place search, then a box of ±1° around the bias point, then growing boxes
     * around it. A postcode typed without its space is retried with the space put back.
     */
    private fun searchWithFallback(
        context: Context,
        query: String,
        biasLat: Double?,
        biasLon: Double?,
        emitter: SingleEmitter<PlaceResult>,
    ) {
        // Only the first of up to three results is used.
        val globalResult = fetchPlaces(context, query)?.getOrNull(0)
        globalResult?.also {
            // A global hit wins at once only if its importance is at least 0.26 and its class is
            // not "building". For example, 0.3 with class "place" returns here, while 0.3 with
            // "building" falls through to the bounded searches.
            if (it.importance!! >= IMPORTANCE_THRESHOLD && !arrayOf("building").contains(it.placeClass)) {
                emitter.onSuccess(it)
                return
            }
        }

        if (biasLat != null && biasLon != null) {
            val bb = BoundingBox()
            bb.setAround(biasLat, biasLon, 1.0)
            val boundedResult = fetchPlaces(context, query, bb)?.getOrNull(0)
            boundedResult?.also {
                // The ±1° box accepts a lower bar of 0.2.
                if (it.importance!! >= 0.2) {
                    emitter.onSuccess(it)
                    return
                }
            }
            // Boxes of ±0.1°, ±1° and ±10° are tried in turn, and the first non-empty one is
            // emitted whatever its importance. The ±1° box is queried a second time here.
            if(expandSearch(biasLat, biasLon, 0.1, 10.0, 10.0) { bbox -> fetchPlaces(context, query, bbox)?.getOrNull(0)?.let { emitter.onSuccess(it); true } ?: false })
                return
            boundedResult?.also {
                emitter.onSuccess(it)
                return
            }
        }

        // Without a bias point, or when no box yields anything, a weak global hit is still
        // preferred to an error.
        globalResult?.also{
            emitter.onSuccess(it)
        }?: run {
            if (looksLikePostcode(query)) {
                // The space goes back by length: 5 characters split 2+3, 6 split 3+3 and 7 split
                // 4+3. For example, "AB12CD" becomes "AB1 2CD".
                val postcode = if (query.length == 6) query.substring(0, 3) + " " + query.substring(3, 6)
                    else if (query.length == 5) query.substring(0, 2) + " " + query.substring(2, 5)
                    else query.substring(0, 4) + " " + query.substring(4, 7)
                fetchPlaces(context, postcode)?.getOrNull(0)?.also {
                    emitter.onSuccess(it)
                } ?: run {
                    // The error is emitted only when the spaced form also finds nothing.
                    emitter.onError(Exception("Invalid postcode"))
                }
            } else {
                emitter.onError(Exception("Invalid address"))
            }
        }
    }

    /**
     * Loops { bbox via setAround(centerLat, centerLon, delta); delta *= growth; check(bbox) } while delta <= maxDelta.
     * [callback] returns true when result found; no final single check.
     */
    private fun expandSearch(
        centerLat: Double,
        centerLon: Double,
        startDelta: Double,
        maxDelta: Double,
        growth: Double,
        callback: (BoundingBox) -> Boolean,
    ) :Boolean{
        val bbox = BoundingBox()
        var delta = startDelta
        // Worked case: start 0.1, growth 10 and max 10 check boxes of ±0.1, ±1 and ±10, then delta
        // becomes 100 and the loop ends. Delta grows before the callback, so each box uses the
        // value from before growth.
        while (delta <= maxDelta) {
            // One BoundingBox is overwritten on each pass, so a callback must read its bounds
            // before returning rather than keep the object.
            bbox.setAround(centerLat, centerLon, delta)
            delta *= growth
            if(callback(bbox))
                return true
        }
        return false
    }

    /**
     * Heuristic for a postcode typed without its space: 5 to 7 characters,
     * not starting with a digit, no spaces and at least one digit.
     */
    private fun looksLikePostcode(q: String): Boolean {
        // Each check rejects early. For example, "AB12CD" passes every check, "12345" fails on its
        // leading digit and "ABCDE" fails for having no digit.
        if (q.length !in 5..7) return false
        if (q[0].isDigit()) return false
        if (q.contains(" ")) return false
        // Must contain at least one digit
        if (!q.any { it.isDigit() }) return false
        return true
    }

    /** Forward geocoding with Android's [Geocoder], first in growing boxes around the bias point. */
    @Throws(IOException::class)
    private fun geocodeWithEmitter(
        context: Context,
        biasLat: Double?,
        biasLon: Double?,
        query: String,
        emitter: SingleEmitter<PlaceResult>,
    ) {
        if (Geocoder.isPresent()){
            val geocoder = Geocoder(context)
            // The && short-circuits, so without both bias coordinates no boxed search runs.
            // Otherwise the boxes are ±0.02°, ±0.2° and about ±2°, and the next delta, about 20,
            // exceeds 6.
            val found = biasLat != null && biasLon != null && expandSearch(biasLat, biasLon, 0.02, 6.0, 10.0) { bbox ->
                geocoder.getFromLocationName(query, 1,
                    bbox.minLatitude, bbox.minLongitude, bbox.maxLatitude, bbox.maxLongitude).takeIf { it.isNotEmpty() }?.let { emitter.onSuccess(addressToPlaceResult(it[0])); true }
                    ?: false }
            if (found) return
            // If no box matched, an unbounded lookup for a single result follows.
            geocoder.getFromLocationName(query, 1)?.takeIf { it.isNotEmpty() }?.let { emitter.onSuccess(addressToPlaceResult(it[0])); return }
            emitter.onError(Exception("Invalid address"))
        } else {
            emitter.onError(Exception("Geocoder not present"))
        }
    }

    /**
     * Language for Nominatim's accept-language: the app locale up to its script suffix ("_#").
     */
    private fun acceptLanguage(context: Context): String {
        val locale = context.resources.configuration.locale.toString()
        // For example, "sr_RS_#Latn" gives "sr_RS", while "en_US" stays as it is.
        return locale.split(Regex("_#")).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
    }

    private fun addressToPlaceResult(address: Address, biasLat: Double? = null): PlaceResult{
        // Zoom grows with the number of address lines and with commas in the first line. Index 0
        // with "1 Main St, Springfield, USA" gives 7 + 0 + 2×3 = 13.
        val baseZoom = 7f + (address.maxAddressLineIndex)
        val zoom =  baseZoom + (if(address.maxAddressLineIndex >= 0) address.getAddressLine(0).count { it == ',' } * 3 else 0)
        // A locality or sub-locality raises zoom to at least 13. With index 0, no commas and a
        // locality, 7 becomes 13.
        val zoom_ = if((address.locality != null || address.subLocality != null) && zoom < 13) 13f else zoom
        val (city, country) = parseAddressParts(address)
        return PlaceResult(
            address.getAddressLine(0).orEmpty(),
            address.latitude,
            address.longitude,
            biasLat,
            zoom_,
            null,
            city = city,
            country = country,
        )
    }

    /**
     * Nominatim search with importance and address parts. [bbox] restricts results to that viewbox.
     * Returns null when nothing is found.
     */
    private fun fetchPlaces(context: Context, query: String, bbox: BoundingBox? = null): List<PlaceResult>? {
        // Spaces are encoded as %20 rather than + because the query sits in the URL path. The
        // viewbox is ordered lon,lat,lon,lat, and bounded=1 limits results to inside the box.
        val urlStr = if(bbox != null){
            "$baseUrl/search/${URLEncoder.encode(query).replace("+", "%20")}?format=json&limit=3&viewbox=${bbox.minLongitude},${bbox.minLatitude},${bbox.maxLongitude},${bbox.maxLatitude}&bounded=1&addressdetails=1&accept-language=${acceptLanguage(context)}"
        } else {
            "$baseUrl/search/${URLEncoder.encode(query).replace("+", "%20")}?format=json&limit=3&addressdetails=1&accept-language=${acceptLanguage(context)}"
        }
        val req = Request.Builder().url(urlStr).build()

        val body = JSONArray(httpClient.newCall(req).execute().body!!.string())

        val list = mutableListOf<PlaceResult>()
        for (i in 0 until body.length()) {
            val obj = body.getJSONObject(i)
            val lat = obj.getString("lat").toDouble()
            val lon = obj.getString("lon").toDouble()
            val displayName = obj.getString("display_name")
            val importance = obj.getDouble("importance")
            val address = obj.getJSONObject("address")
            val addressLength = address.length()
            val type = obj.getString("type")
            val placeClass = obj.getString("class")
            // Any other type scales with address detail; for example, type "road" with 5 address
            // fields gives zoom 11.
            val zoom = when (type) {
                "city" -> 13f
                "town" -> 14f
                "village" -> 15f
                "postcode" -> 16f
                else -> 6f + addressLength
            }
            var city: String? = null
            var country: String? = null
            if(addressLength > 0) {
                // Keys are taken in the order the JSONObject's keys() iterator yields them.
                val keys = address.keys().asSequence().toList()
                val first = address.getString(keys[0])
                // First address value that differs from the first one
                val other = (1 until keys.size).firstOrNull { address.getString(keys[it]) != first }?.let { address.getString(keys[it]) }
                if (other != null) {
                    city = first
                    country = other
                }
            }
            list.add(PlaceResult(displayName, lat, lon, importance, zoom, placeClass, city, country))
        }
        // An empty array gives null, so the callers' ?.getOrNull(0) treats no results and no match
        // the same way.
        return if(list.isEmpty())
            null
        else
            list
    }

    /**
     * Box around a centre point, clamped to valid coordinate ranges; filled by [setAround].
     */
    private class BoundingBox {
        var minLatitude = 0.0
            private set
        var minLongitude = 0.0
            private set
        var maxLatitude = 0.0
            private set
        var maxLongitude = 0.0
            private set
        private var centerLatitude = 0.0
        private var centerLongitude = 0.0

        fun setAround(centerLatitude: Double, centerLongitude: Double, delta: Double) {
            this.centerLatitude = centerLatitude
            this.centerLongitude = centerLongitude
            minLatitude = centerLatitude - delta
            minLongitude = centerLongitude - delta
            maxLatitude = centerLatitude + delta
            maxLongitude = centerLongitude + delta

            // Each bound is clamped on its own, without wrapping. Latitude 85 ±10 gives 75..90 and
            // longitude 175 ±10 gives 165..180, so boxes near the edges shrink.
            if (minLatitude < -90) minLatitude = -90.0
            if (minLatitude > 90) minLatitude = 90.0
            if (maxLatitude < -90) maxLatitude = -90.0
            if (maxLatitude > 90) maxLatitude = 90.0
            if (minLongitude < -180) minLongitude = -180.0
            if (minLongitude > 180) minLongitude = 180.0
            if (maxLongitude < -180) maxLongitude = -180.0
            if (maxLongitude > 180) maxLongitude = 180.0
        }

    }

    /**
     * Splits the first address line on ", " and uses only the first two parts. "Paris, France"
     * gives (Paris, France), "Paris" gives (Paris, Paris), a missing line gives (null, null) and
     * "Main St, Springfield, USA" gives (Main St, Springfield).
     */
    fun parseAddressParts(address: Address): Pair<String?, String?> {
        val lines = address.getAddressLine(0)?.split(", ")?.map { it.trim() }.orEmpty()
        val city = lines.getOrNull(0)
        val nextAfterCity = lines.getOrNull(1)
        val country = if (city != null && nextAfterCity == null) city
            else nextAfterCity
        return Pair(city, country)
    }
}
