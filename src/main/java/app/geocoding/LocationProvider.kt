/*
 * Provides a one-shot device location as an RxJava Maybe that completes empty when location mode
 * is off or no location permission is granted. getLocation wraps a callable that runs the checks
 * on subscription, then blocks on an inner Maybe. That inner Maybe awaits the fused client's last
 * known location and emits it if it is at most 120 minutes old. Otherwise it starts a dedicated
 * background handler thread and requests a single update, and the callback emits or errors and
 * then quits that thread's looper. Because Tasks.await throws on the main thread, subscribers must
 * run this on a background scheduler.
 */
package app.geocoding

import com.google.android.gms.location.LocationCallback
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import android.provider.Settings
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import com.google.android.gms.location.LocationServices
import androidx.core.content.ContextCompat
import com.google.android.gms.tasks.Tasks

object LocationProvider {
    private val LOCATION_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * The lookup runs synchronously on the subscribing thread, and a null from the callable makes
     * the Maybe complete empty instead of failing.
     */
    private fun createLocationMaybe(context: Context): Maybe<Location> = Maybe.fromCallable<Location> { getLastLocationIfEnabled(context) }

    private fun getLastLocationIfEnabled(context: Context): Location? = if (isLocationReady(context)) {
        // blockingGet parks the caller until the inner Maybe signals, and an inner onError is
        // rethrown here and becomes the outer Maybe's error.
        requestCurrentLocation(context).blockingGet()
    } else {
        null
    }

    /**
     * The permission lint is suppressed because isLocationReady has already required coarse or
     * fine permission before this is reached.
     */
    @SuppressLint("MissingPermission")
    private fun requestCurrentLocation(context: Context): Maybe<Location> {
        return Maybe.create<Location> { emitter -> emitCurrentLocation(context, emitter) }
    }

    // Uses the last known location if it is recent, otherwise waits for an update on a background looper.
    private fun emitCurrentLocation(context: Context, emitter: MaybeEmitter<Location>) {
        val client = LocationServices.getFusedLocationProviderClient(context)
        // The awaited last location may be null, and isRecentLocation treats null as stale, so a
        // fresh request follows.
        val location = Tasks.await<Location>(client.lastLocation)
        if (isRecentLocation(location)) {
            emitter.onSuccess(location)
        } else {
            // Each fresh request gets its own handler thread, and every terminal path below must
            // call quitLooper or the thread stays alive.
            val looperHandler = LooperHandler("Location_Handler", Process.THREAD_PRIORITY_BACKGROUND)

            // Both handlers remove the updates before signalling, so no later callback can signal
            // the emitter a second time.
            val callback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    super.onLocationResult(locationResult)
                    client.removeLocationUpdates(this)
                    if (locationResult != null) {
                        emitter.onSuccess(locationResult.lastLocation)
                    } else {
                        emitter.onError(Exception("Location is null"))
                    }
                    looperHandler.quitLooper()
                }

                override fun onLocationAvailability(availability: LocationAvailability) {
                    super.onLocationAvailability(availability)
                    // Only an unavailable report ends the request, while available reports are
                    // ignored and the callback keeps waiting for a result.
                    if (!availability.isLocationAvailable) {
                        client.removeLocationUpdates(this)
                        emitter.onError(Exception("Location is not available"))
                        looperHandler.quitLooper()
                    }
                }
            }

            // With setNumUpdates(1) the request ends after the first fix, and the interval values
            // are in milliseconds.
            val request = LocationRequest()
                    .setNumUpdates(1)
                    .setInterval(10000)
                    .setFastestInterval(500)

            // Callbacks run on the dedicated handler thread's looper, not on the thread blocked in
            // blockingGet.
            client.requestLocationUpdates(request, callback, looperHandler.looper)
        }
    }

    private fun isPermissionGranted(context: Context, permission: String) =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED


    /**
     * Returns true if at least one permission is granted, and an empty array gives false.
     */
    private fun hasAnyPermission(context: Context, permissions: Array<String>) = permissions.indices.any { isPermissionGranted(context, permissions[it]) }

    private fun isLocationReady(context: Context): Boolean = isLocationModeOn(context) && hasLocationPermission(context)

    private fun isLocationModeOn(context: Context): Boolean = try {
        // A missing LOCATION_MODE setting is treated the same as location being off.
        Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF
    } catch (e: Settings.SettingNotFoundException) {
        false
    }


    private fun isRecentLocation(location: Location?) =
            if (location == null) {
                false
            } else {
                // The limit is 7,200,000 ms, so a fix taken 30 minutes ago counts as recent and
                // one taken 3 hours ago does not.
                System.currentTimeMillis() - location.time <= TimeUnit.MINUTES.toMillis(120)
            }

    /**
     * Construction blocks until the new thread's looper exists, so the handler is bound to that
     * thread.
     */
    class LooperHandler(handlerName: String, priority: Int) : Handler(startLooperThread(handlerName, priority)) {
        fun quitLooper() {
            // Quitting ends the thread's loop and drops pending messages, which lets the
            // HandlerThread finish.
            looper.quit()
        }

        companion object {
            // Starts a HandlerThread and blocks until its looper is prepared.
            private fun startLooperThread(name: String, priority: Int): Looper {
                val semaphore = Semaphore(0)
                val thread = object : HandlerThread(name, priority) {
                    override fun onLooperPrepared() {
                        semaphore.release()
                    }
                }
                thread.start()
                // The semaphore starts with zero permits, so this returns only after
                // onLooperPrepared has released one.
                semaphore.acquireUninterruptibly()
                return thread.looper
            }
        }
    }

    fun getLocation(context: Context): Maybe<Location> = createLocationMaybe(context)

    /**
     * Coarse permission alone is enough for this to return true.
     */
    fun hasLocationPermission(context: Context): Boolean = hasAnyPermission(context, LOCATION_PERMISSIONS)
}
