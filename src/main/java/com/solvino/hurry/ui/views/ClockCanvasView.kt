package com.solvino.hurry.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import app.events.ui.Ticker
import app.events.ui.dpToPx
import com.solvino.hurry.R
import java.text.SimpleDateFormat
import java.util.Date

class ClockCanvasView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet), Ticker.Listener {

  /**
   * The format to display the time in depending on the locale or user preference
   */
  val timeFormat: SimpleDateFormat = if (DateFormat.is24HourFormat(context)) {
    SimpleDateFormat("H:mm:ss")
  } else {
    SimpleDateFormat("h:mm:ss")
  }

  /**
   * The paint to draw the digits with
   */
  val textPaint: Paint by lazy(ClockTextPaint.instance)

  /**
   * The paint to draw any seperators with
   */
  val separatorPaint: Paint by lazy(BoldTextPaint.instance)

  /**
   * The currently displayed time
   *
   * In the format `00:00:00`
   */
  private val chars: Array<Char?> = arrayOf('0', '0', ':', '0', '0', ':', '0', '0')

  /**
   * An indexer to know which characters out of [chars] have changed between
   * reloads so we can scale them up to visually highlight the change
   */
  private val changed: Array<Boolean> = Array(8) { false }

  /**
   * How much to scale the digits up by if they have changed
   */
  private var scale: Float = 1f

  /**
   * The width of each character in the clock
   */
  private val charWidths = arrayOf(21, 21, 16, 21, 21, 16, 21, 21)

  /**
   * The height of each character in the clock
   */
  private val charHeights = arrayOf(32, 32, 29, 32, 32, 29, 32, 32)

  /**
   * The [Paint] instances to use for each character
   */
  private val paints: Array<Paint> = arrayOf(
    textPaint,
    textPaint,
    separatorPaint,
    textPaint,
    textPaint,
    separatorPaint,
    textPaint,
    textPaint
  )

  /**
   * If the canvas should be drawn right to left
   */
  private val rtl: Boolean by lazy {
    resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
  }

  var attributeSet: AttributeSet? = null

  /**
   * Property initializers and init blocks run in textual order, so this block must stay below
   * timeFormat, chars and changed, which updateDigits reads.
   */
  init {
    // set the initial time
    updateDigits()

    this.attributeSet = attributeSet
    val typedArray = context.theme.obtainStyledAttributes(
      attributeSet,
      R.styleable.ClockCanvasView,
      0,
      0
    )

    // Index 0 is the first attribute of the ClockCanvasView styleable; -1 means no color was
    // given, which leaves both paints at their default color.
    val color = typedArray.getResourceId(0, -1)
    if (color != -1) {
      textPaint.color = resources.getColor(color)
      separatorPaint.color = resources.getColor(color)
    }
    typedArray.recycle()
  }

  /**
   * Returns a time string in the format `00:00:00`
   */
  private fun formatTime(time: Long): String {
    // Only the 24-hour "H" pattern can start with '0', and only at midnight: "0:05:00" becomes
    // "00:05:00" so it fills all eight slots. The "h" pattern runs 1–12 and never starts with '0'.
    return timeFormat.format(Date(time)).let { time ->
      if (time.startsWith("0")) {
        "0$time"
      } else {
        time
      }
    }
  }

  /**
   * Updates the digits inside [chars] to represent the current displayed time
   */
  private fun updateDigits() {
    val formatted = formatTime(System.currentTimeMillis())
    // If we're now using a one digit hour we'll skip this one.
    if (formatted.length == 7) {
      // A seven-character time such as "9:05:00" leaves slot 0 empty so the other characters line
      // up with the fixed widths.
      chars[0] = null
    }
    var i = 0
    formatted.forEach { value ->
      // Increase the index by one because of how sometimes we skip indices
      // due to the hour not having a leading '0' or not
      var index = i
      i++
      if (formatted.length == 7) {
        // i has already been incremented, so a seven-character string fills slots 1 to 7.
        index = i
      }

      // Only characters that differ from the last update are flagged, so onDraw scales just those.
      if (chars[index] == null || chars[index] != value) {
        chars[index] = value
        changed[index] = true
      } else {
        changed[index] = false
      }
    }
    invalidate()
  }

  /**
   * [Ticker.Listener] implementation to be notified on each tick
   */
  override fun onTick() {
    if (isAttachedToWindow) {
      updateDigits()
    }
  }

  /**
   * [Ticker.Listener] implementation to be notified when the view should scale
   * the changed symbols for focus
   *
   * @param scale the scale
   */
  override fun onScale(scale: Float) {
    this.scale = scale
    invalidate()
  }

  /**
   * [android.view.View] implementation this is called when it's time for the
   * view to draw itself on the canvas
   *
   * @param canvas the canvas to draw on
   */
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    // Offset the starting point by the total text width if we have a rtl locale
    var startingPoint = when {
      rtl -> {
        // The run is right-aligned, not mirrored: characters are still drawn left to right from
        // this point. With all eight slots this starts 6×21 + 2×16 = 158dp from the right edge.
        canvas.width - chars.foldIndexed(0f) { i, acc, c ->
          if (c == null) {
            acc
          } else {
            acc + charWidths[i].dpToPx
          }
        }
      }
      else -> 0f
    }

    // loop over each character
    chars.forEachIndexed { i, c ->
      if (c == null) {
        return@forEachIndexed
      }
      val charWidth = charWidths[i].dpToPx
      // Text is centre-aligned, so x is the middle of the slot.
      val x = charWidth / 2f + startingPoint

      // Now where will the paint for the character be
      val height = charHeights[i].dpToPx

      // If the symbol is new, scale it up to focus the eye
      if (changed[i]) {
        canvas.save()
        // Scale around the character's own centre so it grows in place; the matching restore keeps
        // the transform off the next character.
        canvas.scale(scale, scale, x, canvas.height / 2f)
      }

      // draw it
      canvas.drawText(c.toString(), x, height.toFloat(), paints[i])

      // restore the scaling if we did change for the few frames
      if (changed[i]) {
        canvas.restore()
      }

      // increase the starting position so we can lay out digits in a series
      startingPoint += charWidth
    }
  }

  companion object {

  }
}
