/*
 * Shows a horizontally scrolling row of round colour swatches, one per Background, with one
 * selected at a time. setColors rebuilds the row and must run before value or setOutlineColor,
 * because both read colorLayout. A tap on an unlocked swatch selects it, deselects every other
 * swatch and reports the Background through onPickedListener. A tap on a locked swatch only calls
 * onSelectedClick. Each swatch animates a progress value between 0 and 1 that shrinks its fill and
 * grows a ring around it.
 */
package com.solvino.hurry.ui.views

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import app.events.ui.dpToPx
import com.solvino.hurry.R
import com.solvino.hurry.model.entity.Background
import kotlin.math.min

class DiscretePickerBar(context: Context, attributeSet: AttributeSet) : HorizontalScrollView(context, attributeSet) {

  /**
   * One swatch. checked holds the logical selection and progress drives the drawing, so the two
   * differ while an animation runs.
   */
  private class Pickable(context: Context, val color: Background, private var checked: Boolean, val locked: Boolean) : View(context) {

    /**
     * Built on first use, which is the first onDraw. The gradient therefore runs from the
     * bottom-left to the top-right corner of the size the view had then, and it is not rebuilt on
     * resize.
     */
    val fillPaint by lazy {
      val colors = color.gradientIfExists
      Paint().apply {
        isAntiAlias = true
        shader = LinearGradient(
          0f,
          height.toFloat(),
          width.toFloat(),
          0f,
          colors.first,
          colors.second,
          Shader.TileMode.CLAMP
        )
        style = Paint.Style.FILL
      }
    }

    /**
     * Uses the same gradient as the fill, stroked 3dp wide to form the selection ring.
     */
    val strokePaint by lazy {
      val colors = color.gradientIfExists
      Paint().apply {
        isAntiAlias = true
        color = Color.BLACK
        shader = LinearGradient(
          0f,
          height.toFloat(),
          width.toFloat(),
          0f,
          colors.first,
          colors.second,
          Shader.TileMode.CLAMP
        )
        style = Paint.Style.STROKE
        strokeWidth = dpToPx(3)
      }
    }

    /**
     * mutate gives this swatch its own drawable state, so tinting it and setting its bounds leaves
     * other users of the resource alone.
     */
    val lockIcon by lazy {
      context.getDrawable(R.drawable.outline_lock_24)?.mutate()?.apply {
        setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
      }
    }

    private var progress = if (checked) 1f else 0f

    /**
     * Without animation, progress jumps straight to the target. With it, progress runs from the
     * given start over 200 ms and redraws on every frame.
     */
    fun animateProgress(from: Float, to: Float, animate: Boolean) {
      if (animate) {
        ObjectAnimator.ofFloat(from, to).apply {
          duration = 200
          interpolator = AccelerateDecelerateInterpolator()
          addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
          }
          start()
        }
      } else {
        progress = to
        invalidate()
      }
    }

    /**
     * Does nothing when the swatch is already checked, so repeated selection starts no new
     * animation.
     */
    fun select(animate: Boolean) {
      if (!checked) {
        animateProgress(0f, 1f, animate)
        checked = true
      }
    }

    fun setStrokeColor(color: Int) {
      // The gradient shader would draw over the plain colour.
      strokePaint.shader = null
      strokePaint.color = color
      invalidate()
    }

    /**
     * Does nothing when the swatch is already unchecked.
     */
    fun deselect(animate: Boolean) {
      if (checked) {
        animateProgress(1f, 0f, animate)
        checked = false
      }
    }

    init {
      setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
      super.onDraw(canvas)

      // Fill radius is half the shorter side minus multiplier dp scaled by progress. With
      // multiplier 6, a 34dp-high swatch has a 17dp fill when unselected and an 11dp fill when
      // fully selected.
      fun padding(multiplier: Int): Float {
        return min(canvas.width, canvas.height) / 2f - dpToPx(multiplier) * progress
      }

      // The ring radius grows from 0 at progress 0 to half the shorter side less 2dp at progress
      // 1, which is 15dp for a 34dp-high swatch, leaving a gap around the 11dp fill. The trailing
      // term always adds zero.
      canvas.drawCircle(
        canvas.width / 2f,
        canvas.height / 2f,
        (min(canvas.width, canvas.height) / 2f - dpToPx(2)) * progress + (1 - progress) * 0f,
        strokePaint
      )

      canvas.drawCircle(
        canvas.width / 2f,
        canvas.height / 2f,
        padding(6),
        fillPaint
      )

      // The lock icon is drawn at its intrinsic size, centred, on top of the fill.
      if (locked) {
        val iconWidth = lockIcon?.intrinsicWidth ?: 0
        val iconHeight = lockIcon?.intrinsicHeight ?: 0
        // The first offset centres the icon horizontally and the second vertically.
        val heightOffset = (width - iconWidth) / 2
        val widthOffset = (height - iconHeight) / 2
        lockIcon?.setBounds(heightOffset, widthOffset, iconWidth + heightOffset, iconHeight + widthOffset)
        lockIcon?.draw(canvas)
      }

    }
  }

  var onPickedListener: OnPickedListener? = null
  lateinit var colorLayout: LinearLayout

  /**
   * A tap never selects a locked swatch; onSelectedClick is called instead.
   */
  private fun onPickableClicked(pickable: Pickable, animate: Boolean) {
    if (!pickable.locked) {
      selectPickable(pickable, animate, fromUser = true)
    } else {
      onPickedListener?.onSelectedClick()
    }
  }

  /**
   * Runs for taps and for the value setter alike, so the listener is notified in both cases.
   */
  private fun selectPickable(pickable: Pickable, animate: Boolean, fromUser: Boolean) {
    for (idx in 0 until colorLayout.childCount) {
      val colorPickable = colorLayout.getChildAt(idx)
      if (colorPickable != pickable) {
        (colorPickable as Pickable).deselect(animate)
      }
    }
    pickable.select(animate)
    selected = colorLayout.indexOfChild(pickable)

    onPickedListener?.onPicked(pickable.color)
  }

  var selected = 0

  var unlocked = false

  /**
   * Discards any earlier row. selected marks the initially checked swatch without notifying the
   * listener. A swatch is locked when its Background is pro and unlocked is false.
   */
  fun setColors(colors: List<Background>, selected: Int, unlocked: Boolean) {
    removeAllViews()
    this.selected = selected
    this.unlocked = unlocked
    colorLayout = LinearLayout(this.context).apply {
      orientation = LinearLayout.HORIZONTAL
    }
    addView(colorLayout)
    isHorizontalScrollBarEnabled = false
    isVerticalScrollBarEnabled = false
    colorLayout.setPadding(dpToPx(26).toInt(), 0, dpToPx(32).toInt(), 0)
    colorLayout.layoutParams.width = LayoutParams.WRAP_CONTENT
    colors.forEachIndexed { index, hurryColor ->
      val pickable = Pickable(context, hurryColor, selected == index, hurryColor.isPro && !unlocked)
      colorLayout.addView(pickable)
      pickable.layoutParams.apply {
        if (this is LinearLayout.LayoutParams) {
          // Each swatch is 48dp by 34dp, so the 34dp height sets the size of its circles.
          width = dpToPx(48).toInt()
          height = dpToPx(34).toInt()
        }
      }
      pickable.setOnClickListener {
        onPickableClicked(pickable, true)
      }
    }
  }

  /**
   * Setting value selects without animation and still calls onPicked. colorLayout must already
   * hold a Pickable at that index.
   */
  var value: Int
    get() {
      return selected
    }
    set(newSelected) {
      selected = newSelected
      val pickable = colorLayout.getChildAt(newSelected) as Pickable
      selectPickable(pickable, false, fromUser = false)
    }

  interface OnPickedListener {
    fun onPicked(hurryColor: Background)
    fun onSelectedClick()
  }

  /**
   * Replaces the gradient ring of every swatch with a plain colour. as? skips any child that is
   * not a Pickable.
   */
  fun setOutlineColor(color: Int) {
    for (idx in 0 until colorLayout.childCount) {
      val colorPickable = colorLayout.getChildAt(idx) as? Pickable
      colorPickable?.setStrokeColor(color)
    }
  }
}
