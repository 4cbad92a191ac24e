/*
 * Shows a list dialog whose rows come from ItemConfig entries. Each row is inflated from
 * share_item, with its icon tinted by iconColor and the "pro" label shown only when showPro is
 * set. Tapping a row passes its position and config to the callback; AlertDialog closes itself
 * after a list item is clicked.
 */
package app.events.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solvino.hurry.R

class ItemDialog(
    val items: List<ItemConfig>,
    val iconColor: Int,
    private val callback: (Int, ItemConfig) -> Unit
) {

    /**
     * Returns the dialog already shown, so the caller can dismiss it.
     */
    fun show(context: Context): AlertDialog {
        val builder = AlertDialog.Builder(context, R.style.LightDialog)
        builder.setAdapter(object : BaseAdapter() {
            // Returns the position, not the config; the click handler reads items[i] itself.
            override fun getItem(i: Int): Int {
                return i
            }

            override fun getCount(): Int {
                return items.size
            }

            override fun getItemId(i: Int): Long {
                return i.toLong()
            }

            @SuppressLint("ViewHolder")
            override fun getView(i: Int, view: View?, group: ViewGroup?): View {
                // A fresh view is inflated for every row and the recycled view is ignored, hence
                // the lint suppression. With a null parent, the root's layout attributes are
                // dropped.
                val itemView = LayoutInflater.from(context).inflate(R.layout.share_item, null)
                val title = itemView.findViewById<TextView>(R.id.title)
                val subtitle = itemView.findViewById<TextView>(R.id.subtitle)
                val icon = itemView.findViewById<ImageView>(R.id.icon)
                val pro = itemView.findViewById<TextView>(R.id.pro)
                icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
                title.setText(items[i].text)
                subtitle.setText(items[i].subtitle)
                icon.setImageResource(items[i].icon)
                pro.visibility = if (items[i].showPro) View.VISIBLE else View.GONE
                return itemView
            }
        }) { _, i ->
            callback(i, items[i])
        }
        return builder.show()
    }

    /**
     * text, subtitle and icon are resource IDs, passed to setText and setImageResource.
     */
    data class ItemConfig(val text: Int, val subtitle: Int, val icon: Int, val showPro: Boolean = false)
}
