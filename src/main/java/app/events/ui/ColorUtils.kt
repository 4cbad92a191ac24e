/*
 * Builds rounded or square colour drawables and does arithmetic on packed ARGB ints: making
 * colours opaque, scaling, blending and measuring brightness. ensureContrast chains getBrightness
 * with adjustColor, and backgroundFor maps an id onto one of the basic backgrounds.
 */
package app.events.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.solvino.hurry.model.entity.Background
import kotlin.math.abs

object ColorUtils {
  fun createGradient(colors: IntArray, radiusDp: Int, orientation: GradientDrawable.Orientation): GradientDrawable =
      GradientDrawable(orientation, colors).apply { cornerRadius = dpToPx(radiusDp) }

  @JvmOverloads
  fun createSolidDrawable(color: Int, rounded: Boolean, radiusDp: Int = 8): Drawable =
      GradientDrawable().apply {
        setColor(color)
        if (rounded) cornerRadius = dpToPx(radiusDp)
      }

  fun createBackground(context: Context, color: Int, rounded: Boolean): Drawable = createSolidDrawable(color, rounded)

  /** The colour, opaque. */
  fun prepareColor(color: Int): Int = color or -0x1000000

  /** Each channel scaled to the given percent: 80 darkens by a fifth. */
  fun adjustColor(color: Int, percent: Int): Int = Color.argb(Color.alpha(color),
      Color.red(color) * percent / 100, Color.green(color) * percent / 100, Color.blue(color) * percent / 100)

  /** The colour, darkened until white text on it stays readable. */
  fun ensureContrast(color: Int): Int = if (getBrightness(color) > 140) adjustColor(color, 60) else color

  /** ratio 0 gives the first colour, 1 the second. */
  fun blendColors(from: Int, to: Int, ratio: Float): Int {
    val inverse = 1 - ratio
    // The blend is linear in every channel, alpha included, and truncated to Int. Black and white
    // at 0.5 give 127 in each channel.
    return Color.argb((Color.alpha(from) * inverse + Color.alpha(to) * ratio).toInt(),
        (Color.red(from) * inverse + Color.red(to) * ratio).toInt(),
        (Color.green(from) * inverse + Color.green(to) * ratio).toInt(),
        (Color.blue(from) * inverse + Color.blue(to) * ratio).toInt())
  }

  /** Perceived brightness, 0 to 255. */
  fun getBrightness(color: Int): Double =
      Math.sqrt(0.299 * Color.red(color) * Color.red(color) + 0.587 * Color.green(color) * Color.green(color) +
          0.114 * Color.blue(color) * Color.blue(color))

  /** A basic background picked by the event id, the same each time for one id. */
  fun backgroundFor(id: String): Background = Background.basic().let { it[abs(id.hashCode() % it.size)] }
}
