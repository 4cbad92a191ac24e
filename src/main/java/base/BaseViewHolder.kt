/*
 * Binds annotated views once, when the holder is created; bind and refresh default to no-ops that
 * subclasses override as needed.
 */
package base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife

/** A list row, its views bound on creation, that can bind its data and refresh what changes over time. */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  init {
    ButterKnife.bind(this, itemView)
  }

  open fun bind() {}

  open fun refresh() {}
}
