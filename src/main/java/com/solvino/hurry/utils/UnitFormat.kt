package com.solvino.hurry.utils

/** Numbers as the countdowns show them. */
object UnitFormat {
  /** The value with leading zeros up to the length: 7 and 2 give "07". */
  fun padded(value: Int, length: Int): String = value.toString().padStart(length, '0')
}
