package com.solvino.hurry.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.events.ui.Ticker
import app.events.ui.dpToPx
import com.solvino.hurry.R
import com.solvino.hurry.model.entity.Event

class CountdownCanvasView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet), Ticker.Listener {
  private var history: Boolean = false

  /**
   * The paint to draw the digits with
   */
  val textPaint: Paint by lazy(CountdownDigitPaint.instance)

  /**
   * The currently displayed time
   */
  private var time: Long = -1

  /**
   * The paint to draw the numeric labels with
   */
  val titlePaint: Paint by lazy(CountdownLabelPaint(this))

  /**
   * How much to scale the digits up by if they have changed
   */
  private var scale: Float = 1f

  /**
   * An indexer to know which characters out of [chars] have changed between
   * reloads so we can scale them up to visually highlight the change
   */
  private val changed: Array<Boolean> = Array(14) { false }

  /**
   * The currently displayed time
   *
   * In the format `00 00 00 00`
   */
  private val chars: Array<Char?> = arrayOf('0', '0', '0', '0', '0', null, '0', '0', null, '0', '0', null, '0', '0')

  /**
   * The list of names to be displayed
   */
  private val titles: List<String> by lazy {
    listOf(
      context.getString(R.string.days),
      context.getString(R.string.hours),
      context.getString(R.string.minutes),
      context.getString(R.string.seconds)
    )
  }

  /**
   * If the canvas should be drawn right to left
   */
  private val rtl: Boolean by lazy {
    resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
  }

  var attributeSet: AttributeSet? = null

  init {
    // set the initial time
    updateDigits()
    this.attributeSet = attributeSet
  }

  fun setHistory(history: Boolean) {
    this.history = history
  }

  /**
   * Returns a time string in the format `00 00 00 00`
   */
  private fun formatTimeUntil(): String {
    // time is the target instant, and history is passed through with it.
    val diff = Event.getTimeUntil(time, history)
    // Padding gives at least "DD HH MM SS", which is 11 characters. Days can grow to five digits
    // and fill all 14 slots.
    return "${diff.days.toString().padStart(2, '0')} ${diff.hours.toString().padStart(2, '0')} ${diff.minutes.toString().padStart(2, '0')} ${diff.seconds.toString().padStart(2, '0')}"
  }

  /**
   * [Ticker.Listener] implementation to be notified on each tick
   */
  override fun onTick() {
    // Skips work while detached or hidden. updateDigits does not invalidate by itself; onScale
    // does.
    if (isAttachedToWindow && visibility == View.VISIBLE) {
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
   * Sets the time
   */
  fun setTime(time: Long) {
    // For the same target, keep the current digits and their changed flags instead of recomputing.
    if (this.time == time) return
    this.time = time
    updateDigits()
  }

  /**
   * Updates the digits inside [chars] to represent the current displayed time
   */
  fun updateDigits() {
    val formatted = formatTimeUntil()
    // Clear the leading slots that the formatted time doesn't fill
    val difference = 14 - formatted.length
    if (difference > 0) {
      repeat(difference) { i ->
        chars[i] = null
      }
    }
    var i = 0
    formatted.forEach { value ->
      // Offset the index by the number of unused leading slots
      val index = i + difference
      i++
      if (chars[index] == null || chars[index] != value) {
        chars[index] = value
        changed[index] = true
      } else {
        changed[index] = false
      }
    }
  }

  /**
   * Returns the digit color
   */
  fun getColor(): Int {
    return textPaint.color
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
        canvas.width - chars.foldIndexed(0.dpToPx) { i, acc, c ->
          if (c == null) {
            acc
          } else {
            acc + widths[i]
          }
        }
      }
      else -> 0.dpToPx
    }

    // loop over each character
    var nextTitle = 0
    chars.forEachIndexed { i, c ->
      if (c == null) {
        return@forEachIndexed
      }
      val charWidth = widths[i]
      val x = charWidth / 2 + startingPoint

      // A label is drawn at the first visible slot and at the first digit after each space, giving
      // days, hours, minutes and seconds in order. i - 1 is valid here because nextTitle only
      // becomes non-zero after an earlier slot was drawn.
      if (nextTitle != 0 && chars[i - 1] == ' ') {
        // draw the label after each separator
        canvas.drawText(titles[nextTitle], startingPoint + titleOffset, titleY.toFloat(), titlePaint)
        nextTitle++
      } else if (nextTitle == 0) {
        // draw the label
        canvas.drawText(titles[nextTitle], startingPoint + titleOffset, titleY.toFloat(), titlePaint)
        nextTitle++
      }

      // If the symbol is new, scale it up to focus the eye
      if (changed[i]) {
        canvas.save()
        // The pivot sits 13dp above the digit baseline (40dp - 13dp = 27dp), so digits grow around
        // their body.
        canvas.scale(scale, scale, x, pivotY.toFloat())
      }

      // draw it
      canvas.drawText(c.toString(), x.toFloat(), textY.toFloat(), textPaint)

      // restore the scaling if we did change for the few frames
      if (changed[i]) {
        canvas.restore()
      }

      startingPoint += charWidth
    }
  }

  /**
   * Sets the digit color
   */
  fun setColors(color: Int) {
    // This colors only the digits; labels take their color from setTitleColor.
    textPaint.color = color
    invalidate()
  }

  /**
   * Sets whether to show the shadow or not
   */
  fun setShadow(enabled: Boolean) {
    if (enabled) {
      // 15px blur, 3px down, black at alpha 32 of 255.
      titlePaint.setShadowLayer(15f, 0f, 3f, Color.argb(32, 0, 0, 0))
      textPaint.setShadowLayer(15f, 0f, 3f, Color.argb(32, 0, 0, 0))
    } else {
      // A zero radius removes the shadow layer.
      titlePaint.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
      textPaint.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
    }
  }

  fun setTitleColor(color: Int) {
    titlePaint.color = color
    invalidate()
  }

  companion object {
    private val digitWidth = 19
    private val separatorWidth = 24
    private val titleOffset = 3.dpToPx
    private val titleY = 64.dpToPx
    private val textY = 40.dpToPx
    private val pivotY = textY - 13.dpToPx

    // Width of each character slot
    private val widths = listOf(
      digitWidth, digitWidth, digitWidth, digitWidth, digitWidth,
      separatorWidth,
      digitWidth, digitWidth,
      separatorWidth,
      digitWidth, digitWidth,
      separatorWidth,
      digitWidth, digitWidth
    ).map { it.dpToPx }
  }
}
