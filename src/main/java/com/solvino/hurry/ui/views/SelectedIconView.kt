/*
 * Draws a ring and, scaled by completed, a filled circle with a check icon centred in it.
 * setChecked moves completed between 0 and 1, either at once or through a 280 ms animation that
 * redraws each frame. setColors recolours the ring, the fill and the icon. onDraw sizes everything
 * from the view's current width on each pass.
 */
package com.solvino.hurry.ui.views

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import app.events.ui.dpToPx

class SelectedIconView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) : View(context, attributeSet) {

    private val circleOutlinePaint by lazy(RingStrokePaint.instance)
    private val circlePaint by lazy(GreenFillPaint(this))
    private val checkedIcon: Drawable by lazy(CheckIconDrawable(this))
    /**
     * Checked progress from 0 to 1. While checking, the overshoot animation can push it briefly
     * above 1, so the fill and icon grow past their final size.
     */
    var completed = 0f

    init {
        init()
    }

    fun init() {

    }

    /**
     * Animates from the opposite end value to the target, so the animation always starts at 0 or 1
     * whatever the current progress.
     */
    fun setChecked(checked: Boolean, animated: Boolean) {
        if (animated) {
            ObjectAnimator.ofFloat(
                if (checked) 0f else 1f,
                if (checked) 1f else 0f
            ).apply {
                duration = 280
                addUpdateListener { animator ->
                    completed = animator.animatedValue as Float
                    invalidate()
                }
                // Only checking overshoots; unchecking uses the animator's default interpolator.
                if (checked) interpolator = OvershootInterpolator(3f)
                start()
            }
        } else {
            completed = if (checked) 1f else 0f
            invalidate()
        }
    }

    fun setColors(outlineColor: Int, fillColor: Int, checkColor: Int) {
        circleOutlinePaint.color = outlineColor
        circlePaint.color = fillColor
        checkedIcon.setColorFilter(checkColor, PorterDuff.Mode.SRC_IN)
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is 8% of the width, e.g. 8 px for a 100 px view.
        val percentageDp = width * 0.08f
        circleOutlinePaint.strokeWidth = percentageDp

        // With a 100 px width at density 1: radius 44, ring path radius 36. The stroke is centred
        // on the path, so the ring's outer edge sits at 40 and a full fill of 44 covers it.
        val radius = (width / 2f) - 6.dpToPx()

        // Outlined circle
        canvas.drawCircle(
            width / 2f,
            height / 2f,
            radius - percentageDp / 1f,
            circleOutlinePaint
        )

        // When unchecked, only the ring is drawn.
        if (completed > 0) {
            // Filled circle
            canvas.drawCircle(
                width / 2f,
                height / 2f,
                radius * completed,
                circlePaint
            )

            // Check icon
            val checkedIconSize = (width * 0.5f * completed).toInt()
            // Offset that centres the icon: at full progress a 100 px view gets a 50 px icon
            // placed at 25 px.
            val checkedIconSizeHalf = ((width - checkedIconSize) / 2f).toInt()
            checkedIcon.apply {
                setBounds(
                    checkedIconSizeHalf,
                    checkedIconSizeHalf,
                    checkedIconSizeHalf + checkedIconSize,
                    checkedIconSizeHalf + checkedIconSize
                )
            }.draw(canvas)
        }
    }
}
