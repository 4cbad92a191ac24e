/*
 * A Fresco postprocessor that paints the background into dest, then draws the source image, scaled
 * to dest's full bounds, using the event's PorterDuff mode and alpha.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import com.facebook.imagepipeline.request.BasePostprocessor
import com.solvino.hurry.model.entity.BlendMode

/**
 * Draws an event's image over its background, the gradient or else the flat colour, in the event's
 * blend mode at its opacity (0 to 100).
 */
class ImageBlend(
    private val opacity: Int,
    private val gradientBitmap: Bitmap?,
    private val flatColor: Int,
    private val blendMode: BlendMode
) : BasePostprocessor() {
  override fun process(dest: Bitmap, source: Bitmap) {
    val canvas = Canvas(dest)
    val bounds = Rect(0, 0, dest.width, dest.height)
    if (gradientBitmap != null) {
      // The null source rectangle stretches the whole gradient over dest without keeping its
      // aspect ratio.
      canvas.drawBitmap(gradientBitmap, null, bounds, null)
    } else {
      canvas.drawColor(flatColor)
    }
    val paint = Paint().apply {
      isAntiAlias = true
      xfermode = PorterDuffXfermode(this@ImageBlend.blendMode.mode)
      // Converts a percent to 0 to 255 alpha: 100 gives 255, and 50 gives 127, since 127.5 is
      // truncated.
      alpha = (opacity * 2.55f).toInt()
    }
    canvas.drawBitmap(source, null, bounds, paint)
  }
}
