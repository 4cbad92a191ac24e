/*
 * Fires onTick to listeners at wall-clock second boundaries through a Handler. Each tick also
 * plays a scale pulse from 1.0 to 1.35 over duration and back over 200 ms, passing every animated
 * value to onScale. start and stop toggle the running flag, and each run reschedules itself.
 */
package app.events.ui

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Handler

class Ticker {

  interface Listener {
    fun onTick()
    fun onScale(scale: Float)
  }

  private var running: Boolean = false
  /**
   * A Handler with no arguments binds to the looper of the thread that constructs the Ticker.
   */
  private val handler = Handler()
  val listeners = ArrayList<Listener>()

  private val forwardAnimator: ValueAnimator by lazy {
    val outInAnimation = ObjectAnimator.ofFloat(1.0f, 1.35f).apply {
      // The lazy body runs on the first tick, after construction, so duration already holds 350.
      duration = this@Ticker.duration
      interpolator = FastOutSlowInInterpolator()
      addUpdateListener { animator ->
        this@Ticker.listeners.forEach { it.onScale(animator.animatedValue as Float) }
      }
    }

    outInAnimation
  }

  private val backwardAnimator: ValueAnimator by lazy {
    val outInAnimation = ObjectAnimator.ofFloat(1.35f, 1.0f).apply {
      duration = 200
      interpolator = FastOutSlowInInterpolator()
      addUpdateListener { animator ->
        this@Ticker.listeners.forEach { it.onScale(animator.animatedValue as Float) }
      }
    }

    outInAnimation
  }

  val duration: Long = 350

  /**
   * Add a listener that will be called every tick.
   */
  fun addListener(ticker: Listener) {
    // A listener that is already registered is not added twice.
    if (listeners.contains(ticker).not()) {
      listeners.add(ticker)
    }
  }

  fun removeListener(ticker: Listener) {
    listeners.remove(ticker)
  }

  /**
   * Start the ticker.
   */
  fun start() {
    if (running) {
      return
    }
    running = true
    handler.postDelayed(object : Runnable {
      override fun run() {
        if (!running) {
          return
        }

        // This clears every pending post, including an unstarted backward animation, before the
        // next tick is queued.
        handler.removeCallbacksAndMessages(null)
        // The extra 10 ms lands the run just past the boundary. At 5003 ms, the delay is 997 + 10,
        // so the next run fires at 6010.
        handler.postDelayed(this, delayToNextSecond + 10)
        listeners.forEach { it.onTick() }
        forwardAnimator.start()
        handler.postDelayed({ backwardAnimator.start() }, duration)
      }
    }, delayToNextSecond)
  }

  fun stop() {
    // Clearing the flag also stops a run that was already dequeued.
    running = false
    handler.removeCallbacksAndMessages(null)
  }

  val delayToNextSecond: Long
    get() = 1000 - System.currentTimeMillis() % 1000
}
