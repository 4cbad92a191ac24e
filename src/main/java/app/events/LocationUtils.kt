/*
 * Resolves a device location as an RxJava Maybe and routes runtime permission requests through a
 * helper owned by each activity. getLocationSingle wraps a blocking lookup that first checks the
 * location setting and permissions. It then reuses the fused provider's last fix when that fix is
 * recent enough, and otherwise requests one update delivered on a dedicated background looper.
 * Activities implementing PermissionOwner own a PermissionHelper and forward
 * onRequestPermissionsResult to it. The helper serialises requests through a queue and a
 * requesting flag, and publishes each outcome on a subject that callers filter by their permission
 * array.
 */
package app.events

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationCallback
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import android.provider.Settings
import app.events.ui.BaseFragmentActivity
import app.events.ui.runDelayed
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import base.BaseActivity
import base.BaseFragment
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.lang.ref.WeakReference
import java.util.Random
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * Location helpers that build on Maybe and LocationServices, plus permission-request plumbing for
 * activities.
 */
object LocationUtils {
    private fun createLocationSingle(
        context: Context,
        powerSave: Boolean
    ): Maybe<Location> {
        // Nothing runs until subscription, and the lookup then runs on the subscribing thread; a
        // null result completes the Maybe empty rather than failing it.
        return Maybe.fromCallable<Location> { findLastLocation(context, powerSave) }
    }

    private fun findLastLocation(context: Context, powerSave: Boolean): Location? {
        var location: Location? = null

        // Any exception is printed and swallowed, including an error signalled by the location
        // Maybe, which blockingGet rethrows. So failures, a disabled location setting and a
        // missing permission all yield null.
        try {
            if (isLocationAvailable(context)) {
                // Tasks.await inside emitLocation throws when called on the main thread, so
                // subscription has to happen off it. That exception also lands in the catch below.
                location = observeLocation(context, powerSave).blockingGet()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return location
    }

    /**
     * Permission is checked by isLocationAvailable before this Maybe is subscribed.
     */
    @SuppressLint("MissingPermission")
    private fun observeLocation(context: Context, powerSave: Boolean): Maybe<Location> {
        return Maybe.create<Location> { emitter -> emitLocation(context, powerSave, emitter) }
    }

    private fun emitLocation(context: Context, powerSave: Boolean, emitter: MaybeEmitter<Location>) {
        val client = LocationServices.getFusedLocationProviderClient(context)
        // Blocks until the provider's cached fix is known; that fix may be null, which
        // isFreshLocation treats as stale.
        val lastLocation = Tasks.await(client.lastLocation)

        if (lastLocation.isFreshLocation(powerSave))
            emitter.onSuccess(lastLocation)
        else {
            // A new thread is started for each request, and callbacks arrive on it because the
            // subscribing thread stays blocked in blockingGet until they emit. Each terminating
            // callback path quits this looper.
            val handler = WorkerHandler("Location_Handler", Process.THREAD_PRIORITY_BACKGROUND)

            val requestLocation = LocationRequest()
                .setNumUpdates(1)
                .setInterval(10000)
                .setFastestInterval(500)
            if(powerSave) requestLocation.setPriority(100)

            client.requestLocationUpdates(
                requestLocation,
                object : LocationCallback() {
                    // The callback is removed before emitting so no further deliveries follow, and
                    // the looper is quit only after the emit.
                    override fun onLocationResult(locationResult: LocationResult) {
                        super.onLocationResult(locationResult)
                        client.removeLocationUpdates(this)
                        if(locationResult != null) emitter.onSuccess(locationResult.lastLocation) else emitter.onError(Exception("Location is null"))
                        handler.quitLooper()
                    }

                    override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                        super.onLocationAvailability(locationAvailability)
                        // Only an unavailable report ends the request; an available report leaves
                        // the callback waiting for onLocationResult.
                        if (!locationAvailability.isLocationAvailable) {
                            client.removeLocationUpdates(this)
                            emitter.onError(Exception("Location is not available"))
                            handler.quitLooper()
                        }
                    }
                },
                handler.looper
            )
        }
    }


    /**
     * Passes with either coarse or fine location alone, since hasAnyPermission needs just one
     * grant.
     */
    private fun hasLocationPermission(context: Context) = PermissionHelper.hasAnyPermission(context, PermissionHelper.getPermissions())

    private fun isLocationAvailable(context: Context): Boolean {
        return isLocationModeOn(context) && hasLocationPermission(context)
    }

    /**
     * Reads the secure LOCATION_MODE setting; a missing setting counts as off.
     */
    private fun isLocationModeOn(context: Context): Boolean {
        try {
            val locationMode = Settings.Secure.getInt(
                context.contentResolver,
                Settings.Secure.LOCATION_MODE
            )

            return locationMode != Settings.Secure.LOCATION_MODE_OFF
        } catch (ex: Settings.SettingNotFoundException) {
        }

        return false
    }


    /**
     * A null fix is never fresh, and a fix older than 40 minutes is always stale. With powerSave,
     * accuracy must also be at most 150 (150 passes, 150.5 fails); without it, age alone decides.
     * For example, a 39-minute-old fix with accuracy 200 is fresh only when powerSave is false.
     */
    private fun Location?.isFreshLocation(powerSave: Boolean): Boolean {
        if (this == null) return false

        val lastLocationMillis = time

        val locationAge = System.currentTimeMillis() - lastLocationMillis

        if (locationAge > TimeUnit.MINUTES.toMillis(40)) return false

        return if (powerSave) !(this.accuracy > 150) else true
    }


    /**
     * The result arrives only after the owning activity forwards its onRequestPermissionsResult to
     * the helper.
     */
    fun requestLocationPermission(activity: PermissionOwner): Maybe<Boolean> {
        return activity.getPermissionHelper().requestLocationPermissions()
    }

    fun requestPermissions(
        activity: PermissionOwner,
        permissions: Array<String>
    ): Maybe<Boolean> {
        return activity.getPermissionHelper().requestPermissions(permissions)
    }

    interface PermissionOwner {
        fun getPermissionHelper(): PermissionHelper
    }

    /**
     * The helper is created with the activity and receives each permission result after the base
     * class has handled it. PermissionActivity below does the same for BaseActivity.
     */
    abstract class PermissionFragmentActivity<F : BaseFragment> : BaseFragmentActivity<F>(),
        PermissionOwner {
        private val helper = PermissionHelper(this)

        override fun getPermissionHelper() = helper

        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
        ) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)

            helper.onPermissionResult(requestCode, permissions, grantResults)
        }
    }

    abstract class PermissionActivity : BaseActivity(), PermissionOwner {
        private val helper = PermissionHelper(this)

        override fun getPermissionHelper() = helper

        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
        ) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)

            helper.onPermissionResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Keeps one request in flight. dispatchRequest sets requesting and queues any array that
     * arrives meanwhile. onPermissionResult clears the flag and dispatches the next queued array.
     * Outcomes are published as (permissions, anyGranted) pairs.
     */
    class PermissionHelper constructor(activity: Activity) {
        companion object Companion {
            private val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

            /**
             * Matches by array contents and order, so every caller asking for the same permissions
             * in the same order receives the same outcome.
             */
            private fun sameRequest(
                permissions: Array<String>,
                details: Pair<Array<String>, Boolean>
            ) = permissions.contentEquals(details.first)

            private fun getResult(details: Pair<Array<String>, Boolean>) = details.second

            fun getPermissions() = LOCATION_PERMISSIONS

            fun isPermissionGranted(context: Context, permission: String) =
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

            /**
             * True when at least one permission is granted; an empty array gives false.
             */
            fun hasAnyPermission(context: Context, permissions: Array<String>) =
                permissions.indices.any { isPermissionGranted(context, permissions[it]) }

            private fun scheduleRequest(
                helper: PermissionHelper,
                permissions: Array<String>,
                listener: Disposable
            ) {
                // resultSubject is a PublishSubject and does not replay, so a pair published
                // before the subscriber is registered is lost. For that reason, dispatch goes
                // through runDelayed instead of running directly inside doOnSubscribe.
                runDelayed(100) { helper.dispatchRequest(permissions) }
            }
        }

        /**
         * dispatchRequest dereferences this with !!, so the activity must still be reachable when
         * a request is dispatched.
         */
        private val activityRef = WeakReference(activity)
        private val resultSubject = PublishSubject.create<Pair<Array<String>, Boolean>>()

        private val permissionQueue = arrayListOf<Array<String>>()
        private var requesting = false
        private val random = Random()

        private fun processNextQueued() {
            if (permissionQueue.size > 0 && !requesting) {
                val next = permissionQueue.removeAt(0)
                dispatchRequest(next)
            }
        }

        fun requestLocationPermissions() = requestPermissions(LOCATION_PERMISSIONS)

        fun requestPermissions(permissions: Array<String>): Maybe<Boolean> {
            // Each subscription triggers its own dispatch, and firstElement ends the Maybe at the
            // first matching pair.
            return resultSubject.filter { details -> sameRequest(permissions, details) }
                .map { details -> getResult(details) }
                .firstElement()
                .doOnSubscribe { disposable -> scheduleRequest(this, permissions, disposable) }
        }

        /**
         * requestCode is not compared; matching relies only on the permissions array. With grants
         * [DENIED, GRANTED] for [coarse, fine], granted is [fine] and true is published. Null or
         * empty grantResults publish nothing.
         */
        fun onPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray?) {
            if (grantResults != null && grantResults.isNotEmpty()) {
                val granted = permissions.indices.filter {
                    grantResults[it] == PackageManager.PERMISSION_GRANTED
                }.map {
                    permissions[it]
                }

                this.resultSubject.onNext(Pair(permissions, granted.isNotEmpty()))
            }

            // The queue advances whether or not anything was published.
            requesting = false

            processNextQueued()
        }

        private fun dispatchRequest(permissions: Array<String>) {
            if (requesting) {
                permissionQueue.add(permissions)
            } else {
                requesting = true

                // The request counts as granted as soon as any of the permissions is already held.
                val grantedPermissions =
                    permissions.filter { isPermissionGranted(activityRef.get()!!, it) }

                // In this branch, the next queued array is dispatched before true is published for
                // this one.
                if (grantedPermissions.isNotEmpty()) {
                    requesting = false

                    processNextQueued()

                    resultSubject.onNext(Pair(permissions, true))
                } else {
                    // The request code falls in 0..254; results are matched by array contents
                    // rather than by this code.
                    val id = random.nextInt(255)
                    ActivityCompat.requestPermissions(activityRef.get()!!, permissions, id)
                }
            }
        }
    }

    class WorkerHandler(handlerName: String, priority: Int) :
        Handler(startThreadLooper(handlerName, priority)) {
        companion object {

            private fun startThreadLooper(name: String, priority: Int): Looper {
                // The semaphore starts at 0, so the acquire below waits for the release in
                // onLooperPrepared.
                val semaphore = Semaphore(0)

                val thread = object : HandlerThread(name, priority) {
                    override fun onLooperPrepared() {
                        semaphore.release()
                    }
                }

                thread.start()

                // Waits until the thread's looper is prepared.
                semaphore.acquireUninterruptibly()

                val looper = thread.looper

                return looper
            }

        }


        fun quitLooper() {
            // Stops the looper so its thread can end; messages still queued are discarded.
            this.looper.quit()
        }


    }

    /**
     * Always passes powerSave = false, so freshness depends on fix age alone and no priority is
     * set on the request.
     */
    fun getLocationSingle(context: Context): Maybe<Location> =
        createLocationSingle(context, false)
}
