/*
 * Draws a dashed rounded-rectangle outline whose dashes appear to travel around the view, driven
 * by an endlessly repeating animator started from the constructor. Each frame installs a new dash
 * effect and redraws. After the view is detached, the next frame cancels the animator.
 */
package com.solvino.hurry.ui.views

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import app.events.ui.dpToPx

class LineCrawler(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {

  private val outlinePaint by lazy {
    Paint().also {
      it.style = Paint.Style.STROKE
      it.isAntiAlias = true
      it.color = Color.BLACK
      it.strokeWidth = strokeWidth
    }
  }

  /**
   * Inset by half the stroke width so the 3dp stroke stays inside the view. It is computed from
   * the size at the first draw.
   */
  private val outlineRect by lazy {
    RectF(0f, 0f, width.toFloat(), height.toFloat()).also {
      it.inset(strokeWidth / 2, strokeWidth / 2)
    }
  }

  /**
   * Declared after the lazy paint, which only reads it on first use, after construction.
   */
  val strokeWidth = dpToPx(3)

  val radius = dpToPx(8)

  var running = true

  init {
    startCrawling()
  }

  fun startCrawling() {
    // The dash pattern repeats every 35 px (20 on, 15 off). A phase range of -175 is exactly five
    // periods, so the restart at 0 shows no jump.
    ObjectAnimator.ofFloat(0f, -175f).apply {
      duration = 4000
      addUpdateListener {
        if (running) {
          // Shifting the dash phase makes the outline appear to move
          outlinePaint.pathEffect = DashPathEffect(floatArrayOf(20f, 15f), it.animatedValue as Float)
          invalidate()
        } else {
          cancel()
        }
      }
      interpolator = LinearInterpolator()
      repeatCount = ObjectAnimator.INFINITE
      repeatMode = ObjectAnimator.RESTART
      start()
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    running = false
  }

  @SuppressLint("DrawAllocation")
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    canvas.drawRoundRect(
      outlineRect,
      radius,
      radius,
      outlinePaint
    )
  }
}
