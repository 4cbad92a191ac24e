/*
 * Lays a transparent, full-size overlay over the map fragment's view that calls a registered
 * callback when a touch starts or ends, then lets normal touch dispatch continue.
 */
package com.solvino.hurry.ui.views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.gms.maps.SupportMapFragment

class ScrollMapFragment : SupportMapFragment() {

  /**
   * Null until setTouchCallback runs, so earlier touches call nothing; the callback's return value
   * is ignored.
   */
  private var touchCallback: (() -> Any)? = null

  fun setTouchCallback(callback: () -> Any) {
    touchCallback = callback
  }

  override fun onCreateView(layoutInflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
    val superView = super.onCreateView(layoutInflater, group, bundle)
    // Transparent overlay that reports touches on the map
    val touchView = TouchFrameLayout(activity!!)
    touchView.setBackgroundColor(resources.getColor(android.R.color.transparent))
    (superView as ViewGroup).addView(touchView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return superView
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }


  inner class TouchFrameLayout(context: Context) : FrameLayout(context) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
      // Move and cancel events are not reported, so one tap calls the callback twice, on down and
      // on up.
      when (ev.action) {
        MotionEvent.ACTION_DOWN -> {
          touchCallback?.invoke()
        }
        MotionEvent.ACTION_UP -> {
          touchCallback?.invoke()
        }
      }

      // The event is passed on rather than consumed here.
      return super.dispatchTouchEvent(ev)
    }
  }
}
