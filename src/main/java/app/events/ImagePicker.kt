/*
 * Starts the system content picker for images and, when its result arrives, copies the picked
 * image into the app's photos folder. handleResult decodes the image, rotates it upright with the
 * Exif-based matrix, and writes it as a JPEG under a random UUID name, returning the new file Uri.
 * The request code ties launchPicker to handleResult, and results for any other request come back
 * as Uri.EMPTY.
 */
package app.events

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.reactivex.Single
import java.io.File
import java.io.InputStream
import java.util.UUID

/** The user's own event photo: picked from the device, kept as a file of the app. */
object ImagePicker {
  private const val requestCode = 3001

  fun launchPicker(activity: Activity) {
    activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode)
  }

  /** The copied photo, upright, or Uri.EMPTY when nothing was picked. */
  fun handleResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?): Single<Uri> = Single.fromCallable {
    val picked = data?.data
    // A result for another request, a non-OK result code or a missing data Uri all yield Uri.EMPTY
    // rather than an error.
    if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK || picked == null) return@fromCallable Uri.EMPTY
    // A stream that cannot be opened, or an image that BitmapFactory cannot decode, also yields
    // Uri.EMPTY.
    val bitmap = openInputStream(context, picked)?.use { BitmapFactory.decodeStream(it) } ?: return@fromCallable Uri.EMPTY
    val matrix = ExifOrientationReader.getRotationMatrix(getContentType(context, picked) ?: "", context, picked)
    val upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    val uri = createFileUri(context, UUID.randomUUID().toString())
    // The JPEG is written at quality 90 out of 100. If openOutputStream returns null, the !!
    // throws, and the Single fails.
    context.contentResolver.openOutputStream(uri)!!.use { upright.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    uri
  }

  fun openInputStream(context: Context, uri: Uri): InputStream? = context.contentResolver.openInputStream(uri)

  fun getContentType(context: Context, uri: Uri): String? = context.contentResolver.getType(uri)

  /**
   * mkdirs creates filesDir/photos on first use and leaves an existing folder as it is.
   */
  fun createFileUri(context: Context, name: String): Uri =
      Uri.fromFile(File(File(context.filesDir, "photos").apply { mkdirs() }, name))

  fun copyStream(context: Context, input: InputStream, uri: Uri) {
    context.contentResolver.openOutputStream(uri)!!.use { input.copyTo(it) }
  }
}
