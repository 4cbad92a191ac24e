/*
 * Two-way sync of locally stored events and their GIFs with a remote AppStorage, followed by a
 * pass over event photo attachments. sync checks the sync preference and the syncing flag, marks a
 * run as active, and asks storage whether it is available. For each syncable it then downloads the
 * remote JSON file, merges it into EventDao and pushes a fresh serialization back. Only when every
 * syncable step yields true does it upload, download or delete photos. The outcome reaches the
 * caller through the onSync callback, and the final subscriber clears syncing.
 */
package app.drive

import io.reactivex.Maybe

import android.content.Context
import app.data.event.EventDao
import app.events.ImagePicker
import app.events.ui.AppPreferences.INSTANCE as AppPreferences
import app.events.ui.FileLogger
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.EventGIF
import com.solvino.hurry.model.entity.EventType
import com.solvino.hurry.model.entity.EventsAndGifs
import com.solvino.hurry.model.entity.SyncState
import com.squareup.moshi.JsonAdapter
import event.image.EventHelper.INSTANCE as EventHelper
import io.reactivex.plugins.RxJavaPlugins
import event.image.ioMainMaybeIf
import event.image.subscribeOnIoObserveMainIf
import java.io.ByteArrayInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit

class SyncManager(
    val context: Context,
    val dataSource: EventDao,
    val moshi: JsonAdapter<EventsAndGifs>,
    val logger: FileLogger
) {

    /**
     * LIMIT is reported when storage reports itself unavailable and the last available check is
     * more than 15 minutes old.
     */
    enum class SyncResult { SUCCESS, FAIL, LIMIT }

    /**
     * Guards against overlapping runs; it is set just before checkAvailable and cleared by the
     * result handlers in onSyncPrepared.
     */
    var syncing = false
    /**
     * Starts at 0, so the first unavailable check in a process always counts as timed out.
     */
    private var lastSyncTime = 0L

    val jsonMimeType = "application/json"
    val photoMimeType = "image/jpeg"
    val attachmentsDir = "attachments"

    private val eventsFileName = "events.json"

    /**
     * Lazy because eventsSyncable is declared below; an eager initializer here would run before
     * that property is assigned.
     */
    val syncables: Array<Syncable<EventsAndGifs>> by lazy {
        arrayOf(
            eventsSyncable
        )
    }

    val eventsSyncable = object : Syncable<EventsAndGifs>(eventsFileName) {
        override fun serialize(dataSource: EventDao): String {
            // blockingFirst waits for the DAO's first emission, so serialization blocks the
            // calling thread.
            val events = dataSource.observeAllEvents().blockingFirst()
            val gifs = dataSource.observeAllGifs().blockingFirst()
            return moshi.toJson(EventsAndGifs(events, gifs))
        }

        // Only pushes when at least one local event exists, so an empty database never overwrites
        // the remote file.
        override fun shouldPush(): Boolean {
            return dataSource.observeAllEvents().blockingFirst().isNotEmpty()
        }

        override fun deserialize(json: String): EventsAndGifs {
            // A blank remote file yields empty lists, and applyEvents then inserts, updates and
            // deletes nothing.
            if (json.isBlank()) {
                return EventsAndGifs(mutableListOf(), mutableListOf())
            }
            // The !! throws when the adapter returns null; sync's onErrorReturn treats that as a
            // failure because it is not a FileNotFoundException.
            return moshi.fromJson(json)!!
        }

        override fun applyEvents(dataSource: EventDao, eventsAndGifs: EventsAndGifs) {
            val events = eventsAndGifs.events.setMissingTypes()
            val gifs = eventsAndGifs.gifs
            // Membership and indexOf below rely on Event's equals, so that method decides which
            // remote event matches a local one.
            val currentEvents = dataSource.getAllEvents().blockingFirst()
            // Events absent locally lose their photo URI and are marked NEEDS_DOWNLOAD so the
            // attachment phase can fetch the photo.
            val newEvents = events.filter { it !in currentEvents }.map {
                it.apply {
                    photoUri = null
                    syncState = SyncState.NEEDS_DOWNLOAD
                }
            }
            // Each matched remote event takes the local photo URI and NEEDS_DOWNLOAD, but is kept
            // only if its added time is newer. For example, local 100 and remote 200 is kept,
            // while 200 and 200 is dropped.
            val updatedEvents = events
                .mapNotNull {
                    currentEvents.getOrNull(currentEvents.indexOf(it))?.let { old -> Pair(it, old) }
                }
                .filter { (new, old) ->
                    new.photoUri = old.photoUri
                    new.syncState = SyncState.NEEDS_DOWNLOAD
                    old.added < new.added
                }
                .map { (new, _) -> new }
            // Deletions are updated events that are deleted remotely but not yet deleted locally.
            val deletedEvents = updatedEvents.filter { it.deleted }
                .mapNotNull {
                    currentEvents.getOrNull(currentEvents.indexOf(it))?.let { old -> Pair(it, old) }
                }
                .filter { (_, old) -> !old.deleted }
                .map { (new, _) -> new }

            logger.writeLog("EVENT SYNC NEW=${newEvents.size} UPDATED=${updatedEvents.size} DELETED=${deletedEvents.size}")

            newEvents.forEach {
                if (!it.deleted) it.gifsForEvent(gifs)// Don't insert the GIFs for something we just deleted
                dataSource.insertEvent(it)
            }
            updatedEvents.forEach {
                if (!it.deleted) it.gifsForEvent(gifs) // Don't update the GIFs for something we just deleted
                dataSource.updateEvent(it)
            }
            // These events were already written by updateEvent above, and EventHelper then
            // performs its own deletion on each.
            deletedEvents.forEach {
                EventHelper.deleteEvent(dataSource, it)
            }
        }

        private fun Event.gifsForEvent(gifs: List<EventGIF>) {
            // Delete un-synced gifs that exist in the database
            dataSource.deleteEvent(id)
            // Remote GIFs whose eventId equals this event's id are copied with id 0 before being
            // passed to replaceGifs.
            dataSource.replaceGifs(gifs.filter { id == it.eventId }.map { it.copy(id = 0L) })
        }

        // Mutates the events in place and returns the same list, defaulting a null type to OTHER.
        private fun List<Event>.setMissingTypes() = apply {
            forEach { event ->
                if (event.type == null) {
                    event.type = EventType.OTHER
                }
            }
        }

    }

    /**
     * use closes the reader, and with it the stream, even if readText throws.
     */
    private fun InputStream.readStream(): String {
        return bufferedReader(Charsets.UTF_8).use { it.readText() }
    }

    private fun String.toStream(): ByteArrayInputStream {
        return ByteArrayInputStream(toByteArray(StandardCharsets.UTF_8))
    }

    /**
     * Serializes the database as it stands after applyEvents, so the upload carries the merged
     * data.
     */
    private fun <T> pushFile(syncable: Syncable<T>, sync: AppStorage): Maybe<Boolean> {
        val json = syncable.serialize(dataSource)
        // hashCode can be negative, so this logged value ranges from -99 to 99.
        logger.writeLog("HASH UPLOAD ${syncable.fileName} ${json.hashCode() % 100}")
        val inputStream = json.toStream()
        // doFinally closes the input stream when the save terminates or is disposed.
        return sync.saveFileAsync(syncable.fileName, jsonMimeType, inputStream, null).doFinally {
            inputStream.close()
        }
    }

    fun sync(sync: AppStorage, onSync: (r: SyncResult) -> Unit, subscribeOnIo: Boolean = true) {
        // Both early returns leave without calling onSync.
        if (!AppPreferences.getBooleanPref(context, AppPreferences.sync)) return
        if (syncing) return

        fun onSyncPrepared(actual: Boolean) {
            if (actual) {
                lastSyncTime = System.currentTimeMillis()
            }

            // A successful check sets lastSyncTime to now, so timedOut is false. An unavailable
            // check within 15 minutes of the last successful one still continues the sync.
            val timedOut = System.currentTimeMillis() - lastSyncTime > TimeUnit.MINUTES.toMillis(15L)

            if (!actual && timedOut) {
                logger.writeLog("Requesting recent sync failed")
                onSync(SyncResult.LIMIT)
                syncing = false
                return
            }

            logger.writeLog("Continuing sync with actual $actual")

            //download files
            val downloadedFiles = syncables
                .map { syncable ->
                    sync.readFileAsync(syncable.fileName, null)
                        .map {
                            logger.writeLog("Download syncable ${syncable.fileName}")
                            val eventsString = it.readStream()
                            logger.writeLog("HASH DOWNLOAD ${syncable.fileName} ${eventsString.hashCode() % 100}")

                            syncable.deserialize(eventsString)
                        }
                        .map {
                            // The merge runs before the push decision so that pushFile serializes
                            // the merged state.
                            syncable.applyEvents(dataSource, it)
                            true
                        }
                        .onErrorReturn { e: Throwable ->
                            e.printStackTrace()
                            // A missing remote file counts as success, so the first push can still
                            // create it. Any other error, including one from applyEvents, yields
                            // false and skips the push.
                            val success = e is FileNotFoundException
                            logger.writeLog("Encountered error IS_FILE_NOT_FOUND_EXCEPTION=${success} FOR ${syncable.fileName}")
                            logger.writeLog(e.toString())
                            success
                        }
                        .flatMap { shouldPush ->
                            if (shouldPush && syncable.shouldPush()) {
                                // Without local events this branch emits false, which makes all()
                                // below false and skips attachments.
                                logger.writeLog("Pushing file ${syncable.fileName}")
                                pushFile(syncable, sync)
                            } else {
                                logger.writeLog("Not pushing file ${syncable.fileName}")
                                Maybe.just(false)
                            }
                        }
                        .ioMainMaybeIf(subscribeOnIo)
                }

            // concat runs the syncables one after another. all() is true only if every emitted
            // value is true, and a Maybe that completes empty adds no value.
            Maybe
                .concat(downloadedFiles)
                .subscribeOnIoObserveMainIf(subscribeOnIo)
                .all { it }
                .toMaybe()
                .flatMap { success ->
                    if (success) {
                        // The attachment phase runs only after every syncable has pushed
                        // successfully.
                        uploadAttachments(sync, subscribeOnIo)
                    } else {
                        Maybe.just(false)
                    }
                }
                .subscribe(
                    {
                        if (it) {
                            logger.writeLog("Sync successful")
                            onSync(SyncResult.SUCCESS)
                        } else if (syncables.first().shouldPush()) {
                            logger.writeLog("Sync FAILURE")
                            onSync(SyncResult.FAIL)
                        } else {
                            logger.writeLog("Sync FAILURE (& NO EVENTS TO UPLOAD)")
                        }
                        syncing = false
                    },
                    { e ->
                        logger.writeLog("Failed to push")
                        logger.writeLog(e.toString())
                        e.printStackTrace()
                        onSync(SyncResult.FAIL)
                        syncing = false
                    })

        }

        // The global handler is replaced on each call and receives errors RxJava cannot deliver to
        // a subscriber.
        RxJavaPlugins.setErrorHandler { e ->
            logger.writeLog("RxJava encountered ${e} ${e.message}")
            e.printStackTrace()
        }

        // Set before the availability check, so a second call arriving meanwhile returns early.
        syncing = true
        logger.writeLog("Start sync")

        // The emitted Boolean becomes actual in onSyncPrepared.
        sync
            .checkAvailable()
            .ioMainMaybeIf(subscribeOnIo)
            .subscribe { onSyncPrepared(it) }
    }

    /**
     * Builds one Maybe per photo upload, download or delete and combines them into a single
     * Boolean.
     */
    private fun uploadAttachments(
        sync: AppStorage,
        subscribeOnIo: Boolean
    ): Maybe<Boolean> {
        // This snapshot is read after applyEvents, so it includes the merged NEEDS_DOWNLOAD
        // states.
        val allEvents = dataSource.getAllEvents().blockingFirst()

        val toUpload = allEvents.filter { it.shouldUploadPhoto() }
        val toDownload = allEvents.filter { it.shouldDownloadPhoto() }
        val toDelete = allEvents.filter { it.shouldDeletePhoto() }

        val observables = mutableListOf<Maybe<Boolean>>()

        for (attachment in toUpload) {
            try {
                // A null stream adds no Maybe and leaves the event unchanged.
                val image = ImagePicker.openInputStream(context, attachment.photoUri!!)
                    ?.let {
                        val type = ImagePicker.getContentType(
                            context,
                            attachment.photoUri!!
                        )
                            ?: photoMimeType
                        sync.saveFileAsync(
                            EventHelper.photoKey(attachment),
                            type,
                            it,
                            attachmentsDir
                        )
                            .doAfterSuccess {
                                attachment.syncState = SyncState.SYNCED
                                // Raising added makes the local copy newer than the events file
                                // just pushed, so a later merge of that older remote entry does
                                // not replace it.
                                attachment.added = System.currentTimeMillis()
                                logger.writeLog("Uploaded photo successfully ${attachment.id}")
                                dataSource.updateEvent(attachment)
                            }
                    }
                if (image != null) observables += image
            } catch (e: FileNotFoundException) {
                // A photo missing locally is marked SYNCED so it is not retried indefinitely.
                attachment.syncState = SyncState.SYNCED
                logger.writeLog("Photo was not found, marking it as synced ${attachment.id}")
                dataSource.updateEvent(attachment)
            }
        }
        for (attachment in toDownload) {
            val download = sync.readFileAsync(
                EventHelper.photoKey(attachment),
                attachmentsDir
            )
                .map {
                    val imageFile = ImagePicker.createFileUri(
                        context,
                        EventHelper.photoKey(attachment)
                    )
                    // photoUri is set before copyStream because the copy writes to that URI.
                    attachment.photoUri = imageFile
                    attachment.syncState = SyncState.SYNCED

                    ImagePicker.copyStream(context, it, attachment.photoUri!!)
                    dataSource.updateEvent(attachment)
                    logger.writeLog("Downloaded photo successfully ${attachment.id}")
                    true
                }
                .onErrorReturn {
                    it.printStackTrace()
                    // A missing remote photo is marked SYNCED and counted as success. Other errors
                    // return false and leave the state unchanged.
                    val notWaiting = it is FileNotFoundException
                    if (notWaiting) {
                        attachment.syncState = SyncState.SYNCED
                        dataSource.updateEvent(attachment)
                    }
                    // If it doesn't exist, just mark this as successful even
                    // if it has failed, it just means the file does not exist
                    notWaiting
                }

            observables += download
        }
        for (attachment in toDelete) {
            val delete = sync.deleteFileAsync(EventHelper.photoKey(attachment), attachmentsDir)
                .doOnSuccess {
                    // A false result leaves the event's state as it was.
                    if (it) {
                        logger.writeLog("Deleted photo successfully ${attachment.id}")
                        attachment.syncState = SyncState.SYNCED
                        dataSource.updateEvent(attachment)
                    }
                }

            observables += delete
        }

        // zip waits for every Maybe, and the result is true only if all of them return true.
        return if (observables.isNotEmpty()) {
            Maybe
                .zip<Boolean, Boolean>(observables) { outputs -> outputs.all { it as Boolean } }
                .ioMainMaybeIf(subscribeOnIo)
        } else {
            // With nothing to transfer, zip would get no sources, so true is returned directly.
            Maybe.just(true)
        }
    }


}
