/*
 * Each execute drops every pending callback before posting the new task, so only the latest task
 * runs, after delay milliseconds.
 */
package app.events.ui

import android.os.Handler
import android.os.Looper

/** Runs the last task handed to it once no newer one has come for the delay: a debouncer. */
class TaskRunner @JvmOverloads constructor(private val delay: Long = 300) {
  private val handler = Handler(Looper.getMainLooper())

  fun execute(task: () -> Unit) {
    cancel()
    handler.postDelayed(task, delay)
  }

  fun cancel() {
    // Passing null removes all callbacks and messages of this private Handler, so only this
    // runner's tasks are affected.
    handler.removeCallbacksAndMessages(null)
  }
}
