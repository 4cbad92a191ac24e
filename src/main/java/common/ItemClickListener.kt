/*
 * Reports a tapped row by its index to whoever handles the list.
 */
package common

/** A tap on the row at a position of a list. */
interface ItemClickListener {
  fun onItemClick(position: Int)
}
