/*
 * Builds a bottom sheet dialog by inflating a scrollable container and appending header and item
 * views to its vertical layout through chained calls. Views appear in the order the add calls are
 * made. Clicking an item reports that item's id to the single stored callback and then cancels the
 * dialog. show sets the scroll view as the dialog content and displays it. It then sizes the
 * window from a dimension resource. The companion supplies the factory and a ready-made survey
 * sheet.
 */
package app.events.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solvino.hurry.R

/**
 * The constructor is private, so instances come only from create, which wraps a new dialog.
 */
class BottomSheetBuilder private constructor(private val dialog: BottomSheetDialog) {

  private val scrollView: NestedScrollView
  private val container: LinearLayout
  /**
   * Only one callback is held, and a later set replaces it. When it is null, a click just cancels
   * the dialog.
   */
  private var onItemSelected: ((Int) -> Unit)? = null

  init {
    val inflater = LayoutInflater.from(dialog.context)
    scrollView = inflater.inflate(R.layout.bottom_sheet_container, null) as NestedScrollView
    container = scrollView.findViewById<View>(R.id.container) as LinearLayout
  }

  fun addTitle(@StringRes titleRes: Int, @StringRes descriptionRes: Int): BottomSheetBuilder {
    val title = container.resources.getString(titleRes)
    val description = container.resources.getString(descriptionRes)
    return addHeader(title, description)
  }

  fun addHeader(title: String, description: String): BottomSheetBuilder {
    // attachToRoot is false, so the view gets container's layout params but is added explicitly
    // below.
    val inflated = LayoutInflater.from(container.context)
        .inflate(R.layout.bottom_sheet_description, container, false)
    val titleView = inflated.findViewById<View>(R.id.title) as TextView
    val sub = inflated.findViewById<View>(R.id.subtitle) as TextView
    titleView.text = title
    sub.text = description
    container.addView(inflated)
    return this
  }

  fun addItemRes(
      id: Int,
      @DrawableRes iconRes: Int,
      @StringRes titleRes: Int
  ): BottomSheetBuilder {
    val title = dialog.context.resources.getString(titleRes)
    return addItem(id, iconRes, title)
  }

  fun addItem(id: Int, @DrawableRes iconRes: Int, title: String): BottomSheetBuilder {
    val inflated = LayoutInflater.from(dialog.context)
        .inflate(R.layout.bottom_sheet_item, container, false) as RelativeLayout
    // Each listener captures its own id. Duplicate ids are not rejected, and all such items report
    // the same value.
    inflated.setOnClickListener { view -> onItemClick(this, id, view) }
    (inflated.findViewById<View>(R.id.icon) as ImageView).setImageResource(iconRes)
    (inflated.findViewById<View>(R.id.title) as TextView).text = title
    container.addView(inflated)
    return this
  }

  /**
   * Set the callback for when an item is selected.
   */
  fun setOnItemSelectedListener(callback: (Int) -> Unit): BottomSheetBuilder {
    // The field is read at click time, so the listener can be set before or after items are added.
    onItemSelected = callback
    return this
  }

  /**
   * Get the container that holds all the items.
   */
  fun getContainer(): LinearLayout {
    return container
  }

  fun show(): BottomSheetDialog {
    dialog.setContentView(scrollView)
    dialog.show()
    // The layout is set after show, once the window exists. The width is the dimension truncated
    // to whole pixels, and the height of -1 is MATCH_PARENT.
    dialog.window!!.setLayout(dialog.context.resources.getDimension(R.dimen.width).toInt(), -1)
    return dialog
  }

  companion object {

    fun create(context: Context): BottomSheetBuilder {
      return BottomSheetBuilder(BottomSheetDialog(context))
    }

    private fun onItemClick(
        builder: BottomSheetBuilder,
        /**
         * The item selected
         */
        id: Int,
        view: View
    ) {
      // The callback runs before the cancel, so it still sees the dialog showing.
      builder.onItemSelected?.invoke(id)
      builder.dialog.cancel()
    }

    fun showSurveyDialog(activity: Activity) {
      // Item ids 0 and 1 are used. Only 0 has an action, and 1 just dismisses through onItemClick.
      BottomSheetBuilder.create(activity)
          .addTitle(R.string.improve_hurry, R.string.please_fill_out_this_quick_survey)
          .addItemRes(0, R.drawable.ic_link_black_24dp, R.string.open_survey)
          .addItemRes(1, R.drawable.baseline_close_white_24, R.string.cancel)
          .setOnItemSelectedListener { pos ->
            when (pos) {
              0 -> {
                val i = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://docs.google.com/forms/d/e/FORM_ID_PLACEHOLDER/viewform?usp=sf_link")
                )
                activity.startActivity(i)
              }
            }
          }
          .show()
    }
  }
}
