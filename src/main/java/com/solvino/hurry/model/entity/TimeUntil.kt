/*
 * Mutable counts of days, hours, minutes and seconds, serialized by a generated Moshi adapter.
 */
package com.solvino.hurry.model.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimeUntil(
  var days: Int,
  var hours: Int,
  var minutes: Int,
  var seconds: Int
)
