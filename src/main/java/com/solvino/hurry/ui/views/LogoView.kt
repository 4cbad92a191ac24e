/*
 * Plays a short intro: a calendar icon with a number strip along its bottom that rolls from "H"
 * through the previous two days to today's day of the month, after which the whole view shrinks
 * away. playIntro starts it: it sizes the strip after layout, makes the view visible, fires
 * startedCallback and then calls reveal. reveal rolls the strip, waits postDelay, scales the view
 * to zero and then calls callback.
 */
package com.solvino.hurry.ui.views

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import animation.EaseInterpolator
import com.solvino.hurry.R
import java.util.Calendar

class LogoView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {
  /**
   * Runs before the rollingText initializer below, so the icon is added first and the text is
   * drawn above it.
   */
  init {
    ImageView(context).also { view ->
      addView(view)
      view.layoutParams.width = LayoutParams.MATCH_PARENT
      view.layoutParams.height = LayoutParams.MATCH_PARENT
      view.requestLayout()
      view.setImageDrawable(
        VectorDrawableCompat.create(
          resources,
          R.drawable.calendar_icon,
          null
        )
      )
    }
  }

  var rollingText: RollingText = RollingText(context).also {
    // Hides the LogoView itself, not the text, until playIntro shows it.
    visibility = View.INVISIBLE
    addView(it)
    it.layoutParams.width = LayoutParams.MATCH_PARENT
    (it.layoutParams as LayoutParams).gravity = Gravity.BOTTOM
    it.requestLayout()
    it.lines = getLines()
  }

  fun reveal() {
    // Rolling runs for 300 ms. The end listener then waits 200 ms before a 150 ms collapse, so
    // callback fires about 650 ms after reveal starts.
    ObjectAnimator.ofFloat(0f, 1f).apply {
      addUpdateListener {
        rollingText.progress = it.animatedValue as Float
      }
      startDelay = 0
      duration = revealDuration
      interpolator = EaseInterpolator()
      start()
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
          postDelayed({
            clearAnimation()
            animate().scaleX(0f).scaleY(0f).setInterpolator(EaseInterpolator()).setListener(object : Animator.AnimatorListener {
              override fun onAnimationRepeat(animation: Animator?) {
              }

              override fun onAnimationEnd(animation: Animator?) {
                callback?.invoke()
              }

              override fun onAnimationCancel(animation: Animator?) {
              }

              override fun onAnimationStart(animation: Animator?) {
              }
            }).setDuration(collapseDuration).start()
          }, postDelay)
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }
      })
    }
  }

  fun playIntro() {
    post {
      // Posted so the view has been laid out and height is known; the strip takes 61% of it.
      // Reassigning layoutParams requests a new layout.
      rollingText.layoutParams.height = (height * 0.61f).toInt()
      rollingText.layoutParams = rollingText.layoutParams
      visibility = View.VISIBLE
      // Posted again so the strip's new height applies before rolling starts, since RollingText
      // sizes its text from its own height.
      rollingText.post {
        startedCallback?.invoke()
        reveal()
      }
    }
  }

  /**
   * Inserts at the front while stepping back one day each time. On the 15th the result is H, 13,
   * 14, 15; on the 2nd after a 31-day month it is H, 31, 1, 2.
   */
  fun getLines(): ArrayList<String> {
    return arrayListOf<String>().also { lines ->
      val cal = Calendar.getInstance()
      repeat(3) {
        lines.add(0, cal.get(Calendar.DAY_OF_MONTH).toString())
        cal.add(Calendar.DAY_OF_YEAR, -1)
      }
      lines.add(0, "H")
    }
  }

  /**
   * Draws each line one view-height below the previous one and scrolls them all up together.
   */
  class RollingText(context: Context) : View(context) {
    val paint by lazy {
      Paint().apply {
        typeface = Typeface.create("sans-serif-black", Typeface.NORMAL)
        color = Color.BLACK
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
      }
    }

    var progress = 0f
      set(value) {
        field = value
        invalidate()
      }

    var lines = arrayListOf<String>()
      set(value) {
        field = value
        invalidate()
      }

    override fun onDraw(canvas: Canvas) {
      paint.textSize = height * 0.7f
      lines.forEachIndexed { index, item ->
        val y1 = height * index + (height * 0.7) - (progress * height * (lines.size - 1))
        canvas.drawText(item, width / 2f, y1.toFloat(), paint)
      }
    }
  }

  var startedCallback: (() -> Unit)? = null
  var callback: (() -> Unit)? = null

  companion object {
    val postDelay = 200L
    private val revealDuration = 300L
    val collapseDuration = 150L
  }
}
