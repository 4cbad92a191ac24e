/*
 * Keeps named files in the Google Drive app data space, either at its top level or inside one
 * named folder, through the Drive client handed in by setDrive. Save, read and delete each find
 * the file by a name query, so name lookup is shared by all three. Every operation is wrapped in
 * Maybe.fromCallable, so the Drive requests run only when the result is subscribed to. setDrive
 * must come first; until then isConnected is false and each Drive request is skipped.
 */
package app.drive

import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import io.reactivex.Maybe

import java.io.FileNotFoundException
import java.io.InputStream
import java.util.Arrays
import java.util.Collections

class DriveAppDataStorage : AppStorage() {
    /**
     * Null until setDrive; every Drive call below goes through ?. on this field.
     */
    private var drive: Drive? = null

    override fun isConnected() = drive != null

    /**
     * Emits true without sending any request to Drive.
     */
    override fun checkAvailable() = Maybe.fromCallable { true }

    override fun saveFileAsync(name: String, mimeType: String, inputStream: InputStream, folder: String?): Maybe<Boolean> {
        return Maybe.fromCallable {
            var file = File()
            file.setName(name)
            var fileId: String? = null
            // The first folder with this name is reused; if none exists, a new one is created
            // under appDataFolder.
            if (folder != null) {
                // folder and file
                var folderId = findFolderId(folder)
                if (folderId == null){
                    folderId = createFolder(folder)
                }
                file.setParents(Arrays.asList(folderId))
                // The search is limited to this folder, so the same name in another folder counts
                // as a different file.
                fileId = findFileId(name, folderId)
            } else {
                // standard app data file
                file.setParents(Collections.singletonList("appDataFolder"))
                fileId = findFileId(name, "appDataFolder")
            }

            val mediaContent = com.google.api.client.http.InputStreamContent(mimeType, inputStream)
            // An existing file gets new content in place. Parents are cleared because Drive v3
            // update does not accept parents in the body, so the file stays in its current folder.
            if (fileId != null) {
                file.setParents(null)
                drive?.files()?.update(fileId, file, mediaContent)?.execute()
            } else {
                drive?.files()?.create(file, mediaContent)?.execute()
            }
            true
        }
    }

    override fun readFileAsync(name: String, folder: String?): Maybe<InputStream?> {
        return Maybe.fromCallable {
            var fileId: String?
            fileId = (if (folder != null) {
                // folder and file
                findFolderId(folder)?.let { findFileId(name, it) }
            } else {
                // plain app data file
                findFileId(name, "appDataFolder")
            }) ?: throw FileNotFoundException()
            // The caller receives the open media stream and must close it.
            drive?.files()?.get(fileId)?.executeMediaAsInputStream()
        }
    }

    private fun findFolderId(name: String): String? {
        // single quotes and backslashes must be escaped inside Drive query literals
        val escapedName = name.replace("\\", "\\\\").replace("'", "\\'")
        val result = drive?.files()?.list()?.setSpaces("appDataFolder")
                    ?.setQ("name = '" + escapedName + "' and mimeType = 'application/vnd.google-apps.folder'")
                    ?.setPageSize(1)
                    ?.execute()
                    ?: return null
        val files = result.files
        if (files == null || files.isEmpty()) {
            return null
        }
        return files[0].id
    }

    private fun findFileId(name: String, folderId: String?): String? {
        // single quotes and backslashes must be escaped inside Drive query literals
        val escapedName = name.replace("\\", "\\\\").replace("'", "\\'")
        // With folderId "abc" this gives "and 'abc' in parents"; with null no clause is added and
        // all of app data is searched.
        val folderIdString = folderId?.let { "and '$it' in parents" } ?: ""
        val result = drive?.files()?.list()
                    ?.setSpaces("appDataFolder")
                    ?.setQ("name = '$escapedName' and mimeType != 'application/vnd.google-apps.folder' $folderIdString" )
                    ?.setPageSize(1)
                    ?.setFields("files/id, files/parents, files/permissions, files/name")
                    ?.execute()
                    ?: return null
        val files = result.files
        if (files == null || files.isEmpty()) {
            return null
        }
        return files[0].id
    }

    override fun deleteFileAsync(name: String, folder: String?): Maybe<Boolean> {
        return Maybe.fromCallable {
            val fileId: String?
            fileId = if (folder != null) {
                // folder and file
                findFolderId(folder)?.let { findFileId(name, it) }
            } else {
                // plain app data file
                findFileId(name, "appDataFolder")
            }
            // If the file or its folder is not found, no request is sent, yet the result is still
            // true.
            fileId?.let {
                drive?.files()?.delete(it)?.execute()
            }
            true
        }
    }
    private fun createFolder(name: String): String? {
        val file = File().setName(name)
                .setParents(Collections.singletonList("appDataFolder"))
                .setMimeType("application/vnd.google-apps.folder")
        // Only the id field is requested; the result is null if no Drive client is set.
        val folderFile = drive?.files()?.create(file)?.setFields("id")?.execute()
        return folderFile?.id
    }

    override fun setDrive(drive: Drive) {
        this.drive = drive
    }


    companion object {
        /**
         * The OAuth scope that grants access to the app data space.
         */
        val APP_DATA_SCOPE = "https://www.googleapis.com/auth/drive.appdata"

        /** Where the Drive clients send their requests. */
        @JvmStatic var rootUrl = Drive.DEFAULT_ROOT_URL

        fun getScope() = APP_DATA_SCOPE
    }


}
