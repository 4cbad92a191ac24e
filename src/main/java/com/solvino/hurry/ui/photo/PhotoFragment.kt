/*
 * Lets the user search GIFs for one event, pick some from a result grid and save them, with a
 * horizontal strip of the chosen ones above a Done button. Injected adapters and a presenter do
 * the work; the grid's selection listener and the strip's remove listener forward user actions to
 * the presenter, and the presenter calls back through the PhotoView methods, which update both
 * adapters inside uiThread. The event id travels in the arguments Bundle under "id", written by
 * createArguments and read by getEventId. The bottom bar's shown or hidden state is kept in
 * bottomVisible and changed only when a slide animation ends.
 */
package com.solvino.hurry.ui.photo

import android.animation.Animator
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import butterknife.BindView
import butterknife.OnClick
import com.google.android.material.appbar.AppBarLayout
import com.solvino.hurry.R
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.EventGIF
import com.solvino.hurry.ui.events.SelectedPhotoAdapter
import com.solvino.hurry.utils.App
import com.solvino.hurry.widgets.WidgetStorage
import app.decor.SpacingItemDecoration
import event.image.EventImageLoader
import alnemex.PhotoPresenter
import alnemex.PhotoView
import app.events.GiphySearch
import com.facebook.drawee.backends.pipeline.Fresco
import javax.inject.Inject
import app.widget.di.ActivityModule
import app.events.ui.BaseFragmentActivity
import app.events.ui.DeviceUtils
import app.events.ui.dpToPx
import app.events.ui.tintToolbar

class PhotoFragment : BaseFragment(), PhotoView {

    /**
     * Nullable so field injection can set it, but it must be set before injectDependencies reaches
     * attachPresenter, where the !! throws if it is still null.
     */
    @Inject @JvmField var presenter: PhotoPresenter? = null
    @Inject lateinit var selectedAdapter: SelectedPhotoAdapter
    @Inject lateinit var adapter: PhotoAdapter
    @Inject lateinit var imageLoader: EventImageLoader
    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.searchText) lateinit var searchText: EditText
    @BindView(R.id.recyclerView) lateinit var recyclerView: RecyclerView
    @BindView(R.id.selectedRecyclerView) lateinit var selectedRecyclerView: RecyclerView
    @BindView(R.id.selectedTitle) lateinit var selectedTitle: TextView
    @BindView(R.id.done) lateinit var done: Button
    @BindView(R.id.bottom) lateinit var bottom: LinearLayout
    @BindView(R.id.appBar) lateinit var appBar: AppBarLayout
    /**
     * Starts true so the first animateBottomBar(false, false) in onActivityCreated takes the hide
     * branch and moves the bar off screen.
     */
    var bottomVisible = true
    var animating = false

    /**
     * Gives an empty string when there are no arguments or no "id" entry.
     */
    override fun getEventId(): String = arguments?.getString("id") ?: ""

    override fun injectDependencies() {
        App.appComponent.newFragmentComponentBuilder().module(
            ActivityModule(activity)
        ).build().inject(this)

        attachPresenter(presenter!!, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_photos, container, false)
    }

    override fun onPhotoChanged(index: Int, eventGIF: EventGIF, selected: Boolean) {
        // The selected strip always drops the row at index, but the grid's mark for that still URL
        // is cleared only when the GIF ended up unselected.
        uiThread {
            if (!selected) {
                adapter.removeSelected(eventGIF.stillUrl)
            }
            selectedAdapter.notifyItemRemoved(index)
            updateSelectedCount()
            animateBottomBar(selectedAdapter.itemCount > 0, true)
        }
    }

    override fun onResume() {
        super.onResume()
        DeviceUtils.hideKeyboard(requireActivity())
        Fresco.getImagePipeline().resume()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
        // The column count comes from a resource, so it can differ per device configuration; items
        // get 16dp spacing.
        val spanCount = resources.getInteger(R.integer.photo_columns)
        val spacing = 16.dpToPx().toInt()
        recyclerView.setAdapter(adapter)
        recyclerView.setLayoutManager(GridLayoutManager(context, spanCount))
        recyclerView.addItemDecoration(SpacingItemDecoration(spacing))
        searchText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit and reads the whole field, so each keystroke starts a new
                // search with the full current text.
                presenter?.search(searchText.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        adapter.setSelectionListener { gif, selected ->
            presenter?.toggleSelection(gif, selected)
        }

        selectedAdapter.setRemoveListener({ index ->
            presenter?.removeAt(index)
        })

        // Copying the activity property into a local val lets the `is` check smart-cast it, which
        // the property getter itself would not allow.
        val activity = activity
        if (activity is BaseFragmentActivity<*>) {
            activity.setLightStatusBar(true, false)
        }

        selectedRecyclerView.setAdapter(selectedAdapter)
        selectedRecyclerView.setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))

        // With zero duration the bar jumps out of view, so it stays hidden until something is
        // selected.
        animateBottomBar(false, false)
        searchText.requestFocus()
        // The keyboard is opened 300 ms after focus is requested, once the layout has settled.
        searchText.postDelayed({ DeviceUtils.showKeyboard(activity) }, 300)
    }

    override fun close() {
        activity?.finish()
        // The widgets are refreshed through the UI thread after finish is requested; if the caller
        // is already on that thread, this runs at once.
        activity?.runOnUiThread { WidgetStorage.updateAllWidgets(App.context) }
    }

    override fun showSearchResults(photos: List<GiphySearch.Gif>) {
        uiThread {
            adapter.setPhotos(photos)
            // New results replace the grid, so it jumps back to the first item.
            recyclerView.layoutManager?.scrollToPosition(0)
        }
    }

    override fun showPhotoInserted(position: Int) {
        uiThread {
            selectedAdapter.notifyItemInserted(position)
            // The strip scrolls to the start whatever position was inserted.
            selectedRecyclerView.smoothScrollToPosition(0)
            updateSelectedCount()
            animateBottomBar(selectedAdapter.itemCount > 0, true)
        }
    }

    override fun showSelectedPhotos(eventGIFs: List<EventGIF>) {
        uiThread {
            selectedAdapter.setGifs(eventGIFs)
            // Marks the grid items whose still URLs are already chosen, so grid and strip agree.
            adapter.setSelectedUrls(eventGIFs.map { it.stillUrl })
            updateSelectedCount()
            // Not animated, because this restores the current state rather than reacting to a tap.
            animateBottomBar(selectedAdapter.itemCount > 0, false)
        }
    }

    @OnClick
    fun doneClick() {
        presenter?.saveSelection()
    }

    // Slides the bottom bar into or out of view when its visibility changes
    fun animateBottomBar(show: Boolean, animated: Boolean) {
        // A zero duration still goes through the listener, so bottomVisible is updated the same
        // way as after a full slide.
        val duration: Long = if (animated) 300 else 0

        val listener = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                bottomVisible = show
                animating = false
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}
        }

        // Moves only on a real change: the bar rests 34dp down when shown and 120dp down when
        // hidden, e.g. show = true while hidden slides it from 120dp up to 34dp.
        if (show && !bottomVisible) {
            bottom.animate().translationY(34.dpToPx())
                .setDuration(duration)
                .setListener(listener)
                .start()
            animating = true
        } else if (!show && bottomVisible) {
            bottom.animate().translationY(120.dpToPx())
                .setDuration(duration)
                .setListener(listener)
                .start()
            animating = true
        }
    }

    fun updateSelectedCount() {
        // The count is the strip's item count, so it must be called after the strip adapter has
        // changed.
        selectedTitle.text = resources.getString(
            R.string.amount_selected_photos, selectedAdapter.itemCount)
        // Done is usable only with at least one GIF chosen: green and enabled then, gray and
        // disabled at zero.
        if (selectedAdapter.itemCount > 0) {
            done.isEnabled = true
            done.backgroundTintList = ColorStateList.valueOf(
                resources.getColor(R.color.green))
        } else {
            done.isEnabled = false
            done.backgroundTintList = ColorStateList.valueOf(Color.GRAY)
        }
    }

    fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        toolbar.tintToolbar(Color.BLACK)
        // The back arrow takes the same path as saving's end, finishing the activity and
        // refreshing widgets.
        toolbar.setNavigationOnClickListener { close() }
    }

    /**
     * The boilerplate code to generate an arguments Bundle that should be used
     * alongside this fragment.
     *
     * The fragment can then be created using
     *
     * ```
     * val fragment = PhotoFragment()
     * fragment.arguments = PhotoFragment.createArguments(event)
     * ```
     */
    companion object {
        fun createArguments(event: Event): Bundle = Bundle().apply {
            // The key must match the one getEventId reads.
            putString("id", event.id)
        }
    }
}
