/*
 * Shows each chosen GIF's still image; setGifs swaps the list and redraws everything, and a tap
 * goes through PhotoClickListener into onPhotoClick, which hands the tapped row's position to the
 * remove listener.
 */
package com.solvino.hurry.ui.events

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.solvino.hurry.R
import com.solvino.hurry.model.entity.EventGIF
import events.controller.PhotoClickListener

/**
 * The strip of GIFs chosen for an event. It shows the presenter's own list, so the presenter's
 * changes show after a notify; a tap asks to remove that GIF.
 */
class SelectedPhotoAdapter(private val layoutInflater: LayoutInflater, private val context: Context) :
    RecyclerView.Adapter<SelectedPhotoAdapter.Photo_ViewHolder>() {
  private var gifs: List<EventGIF> = emptyList()
  private var removeListener: ((Int) -> Unit)? = null

  fun setGifs(gifs: List<EventGIF>) {
    this.gifs = gifs
    notifyDataSetChanged()
  }

  fun setRemoveListener(listener: (Int) -> Unit) {
    removeListener = listener
  }

  override fun getItemCount() = gifs.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
      Photo_ViewHolder(layoutInflater.inflate(R.layout.selected_photo_item, parent, false))

  override fun onBindViewHolder(holder: Photo_ViewHolder, position: Int) {
    holder.image.setImageURI(gifs[position].stillUrl)
    // A new listener on every bind, tied to the holder rather than to the position, so it keeps
    // working when the row is reused.
    holder.itemView.setOnClickListener(PhotoClickListener(this, holder))
  }

  class Photo_ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val image: SimpleDraweeView = itemView.findViewById(R.id.image)

    companion object {
      @JvmStatic fun onPhotoClick(adapter: SelectedPhotoAdapter, holder: Photo_ViewHolder, view: View) {
        // The position is read at tap time, so it follows rows shifted by earlier removals; with
        // no listener set the tap does nothing.
        adapter.removeListener?.invoke(holder.adapterPosition)
      }
    }
  }
}
