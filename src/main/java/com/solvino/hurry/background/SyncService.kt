/*
 * Runs a background sync of app data with Google Drive as a scheduled job. scheduleSync registers
 * a persisted daily job. When the job fires, onStartJob checks the sync preference, signs in
 * silently with the Drive app-data scope and hands the result to performSync. performSync builds a
 * Drive client for the signed-in account, gives it to the AppStorage and runs SyncManager, whose
 * callback ends the job and asks for a retry unless the result is SUCCESS.
 */
package com.solvino.hurry.background

import com.google.android.gms.tasks.Task
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.json.JsonFactory
import com.google.api.services.drive.Drive

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.client.http.HttpTransport
import com.solvino.hurry.utils.App
import app.drive.AppStorage
import app.drive.DriveAppDataStorage
import app.drive.SyncManager
import app.events.ui.AppPreferences.INSTANCE as AppPreferences
import app.events.ui.FileLogger
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SyncService : JobService() {
    /**
     * Not injected; it is built on each job start from the sign-in options below.
     */
    lateinit var googleSignInClient: GoogleSignInClient
    @Inject lateinit var syncManager: SyncManager
    @Inject lateinit var sync: AppStorage
    @Inject lateinit var logger: FileLogger
    @Inject lateinit var httpTransport: HttpTransport
    @Inject lateinit var jsonFactory: JsonFactory

    override fun onStartJob(params: JobParameters?): Boolean {
        App.appComponent.newFragmentComponentBuilder().build().inject(this)

        // When sync is turned off in preferences the job returns false, telling the scheduler that
        // no work is pending.
        if (AppPreferences.getBooleanPref(this, AppPreferences.sync)) {
            logger.writeLog("Background sync started")
            googleSignInClient = GoogleSignIn.getClient(
                    this,
                    GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestScopes(Scope(DriveAppDataStorage.APP_DATA_SCOPE))
                            .requestEmail()
                            .build())
            googleSignInClient.silentSignIn().addOnCompleteListener { onSignInCompleted(this, params, it) }

            // Returning true keeps the job open until jobFinished is called from performSync,
            // since sign-in and sync finish asynchronously.
            return true
        }

        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // Asks the scheduler to retry the job if it is stopped before finishing.
        return true
    }

    companion object {
        private val jobName = "sync"

        private fun onSignInCompleted(service: SyncService,
                                      parameters: JobParameters?,
                                      g: Task<GoogleSignInAccount>) = performSync(service, parameters, g)

        private fun performSync(service: SyncService, parameters: JobParameters?, task: Task<GoogleSignInAccount>) {
            try {
                val credential = GoogleAccountCredential.usingOAuth2(
                        service,
                        Collections.singleton(DriveAppDataStorage.APP_DATA_SCOPE))
                // Reading task.result throws if the silent sign-in failed, which lands in the
                // catch below; a null account yields a null name.
                credential.setSelectedAccountName(task.result?.account?.name)
                val driveService = Drive.Builder(service.httpTransport, service.jsonFactory, credential)
                        .setRootUrl(DriveAppDataStorage.rootUrl).build()

                service.sync.setDrive(driveService)
                service.syncManager.sync(service.sync, { success ->
                    service.logger.debug("Background sync success = $success")
                    // The second argument requests a reschedule, so any result other than SUCCESS
                    // has the job retried.
                    service.jobFinished(parameters, success != SyncManager.SyncResult.SUCCESS)
                }, true)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure while building the client or starting the sync still ends the job,
                // with a retry requested.
                service.jobFinished(parameters, true)
            }
        }

        fun scheduleSync(context: Context) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            // The id is the hash of the fixed name, so each call replaces the same job instead of
            // adding another; it runs once per 24-hour period, only while charging and idle, and
            // is kept across reboots.
            scheduler.schedule(JobInfo.Builder(
                    jobName.hashCode(),
                    ComponentName(context, SyncService::class.java))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setRequiresCharging(true)
                    .setRequiresDeviceIdle(true)
                    .setPeriodic(TimeUnit.HOURS.toMillis(24))
                    .setPersisted(true)
                    .build())
        }
    }
}
