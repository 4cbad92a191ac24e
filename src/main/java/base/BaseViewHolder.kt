package base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list row that can bind its data and refresh what changes over time. */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  open fun bind() {}

  open fun refresh() {}
}
