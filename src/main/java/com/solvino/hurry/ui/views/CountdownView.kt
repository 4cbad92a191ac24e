/*
 * Shows a live countdown as a row of single-character TextViews under a row of unit labels.
 * initViews builds both rows and starts a tick that repeats every second. Each tick, and each
 * setTargetTime call, runs updateDigits. It formats the remaining time, puts the characters into
 * the rightmost digit views, animates only the ones that changed, then lines the labels up over
 * the digits. While targetTime is -1, ticks change nothing.
 */
package com.solvino.hurry.ui.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.solvino.hurry.R
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.utils.UnitFormat
import app.events.ui.dpToPx

class CountdownView: LinearLayout {

    companion object {
        /**
         * Returns 1 to 1000 ms. At a clock time ending in 250 ms it returns 750, so the tick lands
         * on the next whole second.
         */
        fun millisUntilNextSecond(): Long {
            return 1000 - System.currentTimeMillis() % 1000
        }
    }

    /**
     * -1 means no target yet; updateDigits does nothing while it holds this value.
     */
    private var targetTime = -1L

    val titles = arrayOfNulls<TextView>(4)
    /**
     * One view per character of the formatted time, filled from the right; unused slots on the
     * left are hidden.
     */
    val textViews = arrayOfNulls<TextView>(13)

    var attributeSet: AttributeSet? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initViews()
        this.attributeSet = attributeSet
    }

    fun initViews() {

        orientation = LinearLayout.VERTICAL

        val containerView = FrameLayout(context)
        val linearLayout = LinearLayout(context)
        // Kept left-to-right so view index order matches the string's character order in every
        // locale.
        linearLayout.layoutDirection = View.LAYOUT_DIRECTION_LTR
        linearLayout.orientation = LinearLayout.HORIZONTAL


        for (i in 0..(textViews.size - 1)) {
            TextView(context, attributeSet).apply {
                textViews[i] = this
                // The view is added before it is styled because styleDigit writes
                // layoutParams.width, which exists only after addView.
                linearLayout.addView(this)
                styleDigit(i, this)
            }
        }

        for (i in 0..(titles.size - 1)) {

            titles[i] = TextView(context, attributeSet).apply {
                containerView.addView(this)
                setupTitleStyle(this)
                text = when (i) {
                    0 -> context.resources.getString(R.string.days)
                    1 -> context.resources.getString(R.string.hrs)
                    2 -> context.resources.getString(R.string.mins)
                    else -> context.resources.getString(R.string.secs)
                }
                // Invisible rather than gone, so the labels keep their space until
                // alignAndShowTitles places them.
                visibility = View.INVISIBLE
            }
        }

        // Add our views
        addView(containerView)
        addView(linearLayout)

        updateDigits(false)
        startTicking()
    }

    fun setTargetTime(time: Long) {
        targetTime = time
        updateDigits(false)
    }

    fun setColors(color: Int) {
        for (view in textViews) {
            view?.setTextColor(color)
        }
    }

    fun setTitleColor(color: Int) {
        for (view in titles) {
            view?.setTextColor(color)
        }
    }

    // Various styling methods

    private fun setupTitleStyle(view: TextView) {
        view.setTextColor(0xffffffff.toInt())
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        view.setTypeface(view.typeface, Typeface.BOLD)
        view.setPaddingRelative(dpToPx(3).toInt(), 0, 0, 0)
        view.gravity = Gravity.START

        // This colour replaces the one set above.
        view.setTextColor(0xcdffffff.toInt())
        view.isAllCaps = true
    }

    private fun styleDigit(i: Int, textView: TextView) {
        textView.setTextColor(resources.getColor(R.color.countdownText))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38f)
        textView.setTypeface(textView.typeface, Typeface.BOLD)
        textView.gravity = Gravity.CENTER
        textView.layoutParams.width = dpToPx(22).toInt()

        // With two-character fields the string "DD HH MM SS" sits at offset 2, which puts its
        // spaces at views 4, 7 and 10. Those views get the smaller, lighter separator style.
        if (i == 4 || i == 7 || i == 10) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f)
            textView.setTextColor(resources.getColor(R.color.countdownTextLight))
            textView.layoutParams.width = dpToPx(22).toInt()
        }
    }

    // Ticking methods

    private fun startTicking() {
        // The same Runnable reposts itself after each run.
        postDelayed(object : Runnable {
            override fun run() {
                updateDigits()
                // Schedule again
                postDelayed(this, millisUntilNextSecond())
            }
        }, millisUntilNextSecond())
    }

    private fun updateDigits(animate: Boolean = true) {
        if (targetTime != -1L) {
            val time = formatTime()
            // Example: "03 14 07 59" has 11 characters, so offset is 2. Views 0 and 1 are hidden
            // and views 2 to 12 show the string.
            val offset = 13 - time.length

            // Show and hide only the views we need
            for (i in 0..(textViews.size - 1)) {
                textViews[i]?.visibility = if (i < offset) View.GONE else View.VISIBLE
            }

            // Update the views with the newly formatted time
            for ((i, character) in time.withIndex()) {
                val view = textViews[i + offset]

                if (view?.text.toString() != character.toString()) {
                    if (animate) {
                        animateDigit(view!!, character.toString(), 550)
                    } else {
                        view!!.text = character.toString()
                    }
                }
            }

            alignAndShowTitles()
        }
    }

    private fun alignAndShowTitles() {
        // Post some logic when we know our view has been laid out
        textViews[4]?.post {

            // And align to the correct positions
            alignTo(titles[1]!!, textViews.get(5)!!)
            alignTo(titles[2]!!, textViews.get(8)!!)
            alignTo(titles[3]!!, textViews.get(11)!!)
            // The days label is never aligned and stays at the container's start. With offset 2,
            // views 5, 8 and 11 hold the first digits of hours, minutes and seconds.
            titles[0]?.visibility = View.VISIBLE
            titles[1]?.visibility = View.VISIBLE
            titles[2]?.visibility = View.VISIBLE
            titles[3]?.visibility = View.VISIBLE
        }
    }

    /**
     * Both branches compute the same margin: the digit's left minus the left of its row.
     */
    private fun alignTo(view: TextView, referenceView: TextView) {
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            val positionStart = referenceView.left
            val parent = referenceView.parent as ViewGroup
            val parentPos = parent.left
            setStartMargin(view, positionStart - parentPos)
        } else {
            val position = referenceView.left
            val parent = referenceView.parent as ViewGroup
            val parentPos = parent.left
            setStartMargin(view, position - parentPos)
        }
    }

    private fun setStartMargin(view: TextView, i: Int) {
        // The digit row is always left-to-right, so in RTL the value becomes an end margin with
        // END gravity.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            // The end edge is the left one, from which the margin is measured.
            (view.layoutParams as? FrameLayout.LayoutParams)?.apply { marginEnd = i; gravity = Gravity.TOP or Gravity.END }
        } else {
            (view.layoutParams as? FrameLayout.LayoutParams)?.marginStart = i
        }
        // Reassigning the params requests a new layout, so the changed margin takes effect.
        view.layoutParams = view.layoutParams
    }

    /**
     * Returns the split of the target time as padded days, hours, minutes and seconds.
     */
    private fun formatTime(): String {
        // Each unit is padded to width 2 and joined with single spaces.
        val units = Event.getTimeUntil(targetTime)
        return UnitFormat.padded(units.days, 2) + " " +
                UnitFormat.padded(units.hours, 2) + " " +
                UnitFormat.padded(units.minutes, 2) + " " +
                UnitFormat.padded(units.seconds, 2)
    }

    private fun animateDigit(view: TextView, text: String, duration: Int) {
        // The digit shrinks and fades for duration minus 150 ms (400 of 550). Then
        // TextSwapRunnable swaps the text and springs it back over 150 ms.
        view.animate().scaleX(0.6f).scaleY(0.6f).alpha(0.5f)
                .setDuration((duration - 150).toLong())
                .withEndAction(TextSwapRunnable(view, text))
                .start()
    }

}
