package com.solvino.hurry.ui.details

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.solvino.hurry.R
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.model.entity.NotificationType
import event.image.EventImageLoader
import com.solvino.hurry.ui.add.AddActivity
import com.solvino.hurry.ui.add.AddFragment
import com.solvino.hurry.ui.views.CountdownView
import com.solvino.hurry.ui.views.MiniGame
import com.solvino.hurry.ui.views.ScrollMapFragment
import com.solvino.hurry.utils.App
import app.events.ui.ColorUtils
import app.events.ui.ShareImageGenerator
import app.widget.di.ActivityModule
import com.facebook.drawee.view.SimpleDraweeView
import event.image.ioMainMaybe
import base.BaseFragment
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

/**
 * Full details page for an event.
 */
class DetailsFragment : BaseFragment(), DetailsContract.View,
        OnMapReadyCallback {

    /**
     * The [CountdownCalculator] which this page is centered around.
     */
    lateinit var currentEvent: Event

    /**
     * Imagery loader
     */
    @Inject
    @JvmField
    var photoLoader: EventImageLoader? = null

    /**
     * The presenter
     */
    @Inject
    @JvmField
    var presenter: DetailsContract.Presenter? = null

    /**
     * These lateinit views are read in showEvent and the click handlers; reading one before
     * binding throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.miniGame)
    lateinit var miniGame: MiniGame

    @BindView(R.id.miniGameHint)
    lateinit var miniGameHint: TextView

    @BindView(R.id.miniGameTitle)
    lateinit var miniGameTitle: TextView

    @BindView(R.id.nextQuestion)
    lateinit var nextQuestion: TextView

    @BindView(R.id.collapsingToolbarLayout)
    lateinit var collapsingToolbarLayout: CollapsingToolbarLayout

    @BindView(R.id.subtitle)
    lateinit var subtitle: TextView

    @BindView(R.id.title)
    lateinit var title: TextView

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.countdown)
    lateinit var countdown: CountdownView

    @BindView(R.id.shareLink)
    lateinit var shareLink: TextView

    @BindView(R.id.openInMapsLink)
    lateinit var openInMapsLink: TextView

    @BindView(R.id.locationContainer)
    lateinit var locationContainer: LinearLayout

    @BindView(R.id.selectedPhoto)
    lateinit var selectedPhoto: ImageView

    @BindView(R.id.appBar)
    lateinit var appBar: AppBarLayout

    @BindView(R.id.notificationGroup)
    lateinit var notificationGroup: RadioGroup

    @BindView(R.id.scrollView)
    lateinit var scrollView: NestedScrollView

    @BindView(R.id.toolbarContainer)
    lateinit var toolbarContainer: RelativeLayout

    @BindView(R.id.gameContainer)
    lateinit var gameContainer: LinearLayout

    companion object {
        /**
         * Creates a Bundle for passing it into the DetailsFragment.
         *
         * @param event The event whose details we want to view
         * @return      A Bundle for passing into the DetailsFragment
         */
        fun createArguments(event: Event): Bundle {
            val bundle = Bundle()
            // Only the id is stored; getEventId reads it back under the same "id" key.
            bundle.putString("id", event.id)
            return bundle
        }
    }

    /**
     * Instantiate the view for this fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                               savedInstanceState: Bundle?): View? {
        // Returns null when no inflater is given. attachToRoot is false because the fragment's
        // container adds the view itself.
        return inflater.inflate(R.layout.fragment_details, container, false)
    }

    /**
     * Sets up the toolbar.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupToolbar()
    }

    /**
     * Display the details of the event.
     *
     * @param event The [CountdownCalculator] associated with this page
     */
    override fun showEvent(event: Event) {
        // Set first because the radio listener, the map callback and the click handlers all read
        // currentEvent later.
        currentEvent = event

        // Medium date plus short time, formatted in the default locale.
        val formatter = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                DateFormat.SHORT)

        subtitle.text = formatter.format(Date(event.nextTime))

        // Colors!
        val (first, second) = event.eventBackground.gradientIfExists
        toolbarContainer.background = ColorUtils.createGradient(intArrayOf(first, second),
                0, GradientDrawable.Orientation.BL_TR)

        // Skipped when no loader was injected.
        photoLoader?.bindEventImage(requireContext(), selectedPhoto as SimpleDraweeView, event, true, true)

        countdown.setTargetTime(event.nextTime)
        countdown.setColors(resources.getColor(R.color.textColorDark))
        countdown.setTitleColor(resources.getColor(R.color.textColorDark))

        if (event.hasLocation()) {
            val f = childFragmentManager.findFragmentById(R.id.map) as ScrollMapFragment
            // Stops the NestedScrollView from taking over drags so the map can be panned inside
            // it.
            f.setTouchCallback {
                scrollView.requestDisallowInterceptTouchEvent(true)
            }
            // a(googleMap) below reads currentEvent, which is already set at this point.
            f.getMapAsync(this)
        } else {
            locationContainer.visibility = View.GONE
        }

        title.text = currentEvent.name

        // Work out the notification setting and bind it to the group
        val radioId = when (event.notification) {
            NotificationType.ALL -> R.id.radio_all
            NotificationType.SOME -> R.id.radio_some
            NotificationType.NONE -> R.id.radio_none
            else -> -1
        }

        // The check happens before the listener is attached, so the initial selection does not
        // call presenter.update.
        notificationGroup.check(radioId)

        // Let the presenter know when we've changed notifications
        notificationGroup.setOnCheckedChangeListener { _, checkedId ->
            currentEvent.notification = when (checkedId) {
                // Any id other than the all and some radios maps to NONE.
                R.id.radio_all -> NotificationType.ALL
                R.id.radio_some -> NotificationType.SOME
                else -> NotificationType.NONE
            }

            presenter?.update(currentEvent)
        }

        // Only want to show the minigame if the event is in the future
        if (event.nextTime < System.currentTimeMillis()) {
            gameContainer.visibility = View.GONE
        } else {
            // Remaining milliseconds become seconds, e.g. 90000 ms left gives 90.
            miniGame.setAmountTime((event.nextTime
                    - System.currentTimeMillis()) / 1000)
        }

        // The callback is set even when the game container is hidden.
        miniGame.callback = { _, score ->
            nextQuestion.visibility = View.VISIBLE
            miniGameHint.visibility = View.GONE
            // Formats the score into the text, e.g. score 12 gives "Score: 12".
            miniGameTitle.text = resources.getString(R.string.score_amount, score)
        }
    }

    /**
     * The callback when the map has been loaded and is ready to be shown. Will
     * center the map to the event.
     *
     * @param googleMap The GoogleMap which is ready
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // Centers on the event's coordinates at zoom level 15.
        googleMap.moveCamera(CameraUpdateFactory
                .newLatLngZoom(LatLng(currentEvent.latitude,
                        currentEvent.longitude), 15f))
    }

    /**
     * Adds listeners and inflates the toolbar's menu.
     */
    fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        toolbar.setNavigationOnClickListener { presenter?.back() }

        toolbar.inflateMenu(R.menu.details)

        // Returning true marks the item as handled; other ids return false.
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.delete -> {
                    presenter?.delete()
                    true
                }
                R.id.edit -> {
                    presenter?.edit(currentEvent)
                    true
                }
                else -> false
            }
        }

        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val alpha = (-verticalOffset / (appBarLayout.totalScrollRange * 1.0f) * 50).toInt()
            val color = Color.argb(alpha, 0, 0, 0)
            activity?.window?.statusBarColor = color
        })
    }

    /**
     * Injects this Fragment into its component and attaches the presenter.
     */
    override fun injectDependencies() {
        // Injection must come first; presenter!! throws if injection left it null.
        App.appComponent.newFragmentComponentBuilder().module(ActivityModule(activity)).build().inject(this)
        attachPresenter(presenter!!, this)
    }

    /**
     * Gets the id of the event that was passed in.
     *
     * @return  The id of the event that was passed in
     */
    override fun getEventId(): String? {
        // Falls back to 1 only when there are no arguments. A bundle without "id" returns 0 from
        // getLong.
        return arguments?.getString("id")
    }

    /**
     * Finishes the activity.
     */
    override fun close() {
        // The activity is null once the fragment is detached, so nothing is finished then.
        activity?.finish()
    }

    @OnClick
    fun openMapsClick() {
        // The query is latitude and longitude joined by a comma, e.g. 51.5,-0.12.
        startActivity(Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://www.google.com/maps/search/?api=1&query=" +
                    currentEvent.latitude + "," +
                    currentEvent.longitude)))
    }

    @OnClick
    fun shareClick() {
        // Throws if the loader was not injected.
        ShareImageGenerator.INSTANCE.shareAsync(requireActivity(), currentEvent, photoLoader!!, ShareImageGenerator.ShareType.STILL).ioMainMaybe().subscribe()
    }

    /**
     * Shows the edit page with a [Bundle] describing the event.
     *
     * @param event The event that we want to set up editing for.
     */
    override fun openEditor(event: Event) {
        startActivity(Intent(activity, AddActivity::class.java)
                .putExtras(AddFragment.bundleFor(event)))
    }

    @OnClick
    fun nextQuestionClick() {
        miniGame.nextQuestion()
        // INVISIBLE keeps the button's space in the layout, unlike the GONE used for the hint.
        nextQuestion.visibility = View.INVISIBLE
    }
}
