/*
 * Draws home-screen widgets that each show one event's countdown, title and date over a styled
 * background and an optional image. Every entry point (onUpdate, updateAllWidgets, option changes)
 * goes through updateWidget. It injects the DAO and helpers, loads future and past events, and
 * picks one event from the widget's stored event id and offset. It then builds one child view per
 * reported size pair and nests both in a wrapper layout. An image load can finish later; it sets
 * the image and calls back to push the wrapper again. Subclasses pick the text, background, image
 * and alpha options through abstract properties.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.data.event.EventDao
import app.events.ui.AppPreferences.INSTANCE as AppPreferences
import app.events.ui.ColorUtils
import app.events.ui.DeviceUtils
import app.events.ui.FileLogger
import app.events.ui.HurryDateFormatter
import app.events.ui.dpToPx
import app.image.ImageBlend
import com.solvino.hurry.R
import com.solvino.hurry.model.entity.Event
import com.solvino.hurry.ui.events.EventsActivity
import com.solvino.hurry.utils.App
import com.solvino.hurry.widgets.WidgetOffsetReceiver
import com.solvino.hurry.widgets.WidgetStorage
import event.image.EventImageLoader
import event.image.TimeUnitFormatter.INSTANCE as TimeUnitFormatter
import event.image.sortMaybeEventsAsc
import event.image.sortMaybeEventsDesc
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

abstract class EventWidgetProvider : WidgetStorage.BaseWidgetProvider()
{
	/**
	 * Injected inside updateWidget, not at construction, so this field and the next three are only
	 * readable once updateWidget has run for this instance.
	 */
	@Inject
	lateinit var data: EventDao

	@Inject
	lateinit var imagery: EventImageLoader

	@Inject
	lateinit var logger: FileLogger

	@Inject
	lateinit var hurryDateFormatter: HurryDateFormatter

	/**
	 * Also used as the text style, where only WHITE and BLACK force a colour.
	 */
	enum class BackgroundStyle
	{
		TRANSPARENT,
		WHITE,
		BLACK,
		GRADIENT
	}

	companion object WidgetHelper
	{
		// Used in dp as the corner radius for images and solid or gradient backgrounds.
		private val blurRadius = 6
		// Bitmaps are drawn at twice the reported dp size, e.g. a 180x110 widget gets a 360x220
		// bitmap.
		private val renderScale = 2f

		// The portrait pair is chosen when the screen is taller than wide, else the landscape
		// pair. If either side of the chosen pair is 0 or less, for example a missing option read
		// as 0, it returns 400x200.
		fun getWidgetSize(context: Context, appWidgetOptions: Bundle): Pair<Int, Int> {
			val sizes = getSizePairs(appWidgetOptions)

			// Determine the device's screen width and height
			val screenHeight = DeviceUtils.getScreenHeight(context)
			val screenWidth = DeviceUtils.getScreenWidth(context)

			// Check if the screen is more suited for vertical or horizontal mode
			val isVerticalOrientation = screenHeight > screenWidth

			// Select the size pair based on the screen orientation
			val selectedSize = if (isVerticalOrientation) sizes[0] else sizes[1]

			// If the reported size is invalid, fall back to a default size
			return if (selectedSize.first <= 0 || selectedSize.second <= 0) {
				Pair(400, 200) // Default size if reported size is invalid
			} else {
				selectedSize
			}
		}


		// Index 0 pairs min width with max height for portrait; index 1 pairs max width with min
		// height for landscape. updateWidget and getWidgetSize both rely on this order.
		fun getSizePairs(appWidgetOptions: Bundle) =
				arrayOf(
						Pair(
								appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH),
								appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
						),
						Pair(
								appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH),
								appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
						)
				)

		val renderScaleValue: Float
			get() = renderScale

		// Each side falls back on its own, so a 0x150 request yields a 400x150 bitmap.
		fun createBitmapFromDrawable(drawable: Drawable, width: Int, height: Int): Bitmap {
			// Use default width and height if the original dimensions are invalid
			val safeWidth = if (width <= 0) 400 else width
			val safeHeight = if (height <= 0) 200 else height

			val canvas = Canvas()
			// Create bitmap with the provided or default dimensions
			val bitmap = Bitmap.createBitmap(safeWidth, safeHeight, Bitmap.Config.ARGB_8888)
			canvas.setBitmap(bitmap)
			// Set drawable bounds to ensure it fits the bitmap
			drawable.setBounds(0, 0, safeWidth, safeHeight)
			drawable.draw(canvas)
			return bitmap
		}


		val blurRadiusValue: Int
			get() = blurRadius

		fun createEventIntent(context: Context, event: Event): Intent {
			return Intent(context, EventsActivity::class.java)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtras(EventsActivity.createArgs(event))
		}

		// Draws the source through a rounded drawable whose corner radius is radius dp, into a new
		// ARGB_4444 bitmap of the same size.
		fun blurBitmap(bitmap: Bitmap, radius: Int): Bitmap {
			val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(
					App.context.resources, bitmap)
			roundedBitmapDrawable.cornerRadius = dpToPx(radius).toFloat()
			val outputBitmap = Bitmap.createBitmap(
					bitmap.width, bitmap.height, Bitmap.Config.ARGB_4444)
			val canvas = Canvas(outputBitmap)
			roundedBitmapDrawable.setBounds(0, 0, bitmap.width, bitmap.height)
			roundedBitmapDrawable.draw(canvas)
			return outputBitmap
		}

		// The request code comes from the event id's hash. Different events get separate
		// PendingIntents, and FLAG_UPDATE_CURRENT refreshes the extras for the same event.
		fun setEventClickIntent(context: Context, remoteViews: RemoteViews, event: Event) {
			remoteViews.setOnClickPendingIntent(R.id.container, PendingIntent.getActivity(context.applicationContext,
					event.id.hashCode(),
					createEventIntent(context.applicationContext, event),
					PendingIntent.FLAG_UPDATE_CURRENT))
		}

		// Used for the empty state; it opens the events screen with no event arguments.
		fun setDefaultClickIntent(context: Context, remoteViews: RemoteViews) {
			remoteViews.setOnClickPendingIntent(R.id.container, PendingIntent.getActivity(context.applicationContext,
					0,
					Intent(context, EventsActivity::class.java),
					PendingIntent.FLAG_UPDATE_CURRENT))
		}

		// The extras carry the widget id and the direction, and WidgetOffsetReceiver gets the
		// broadcast.
		fun setOffsetClickIntent(context: Context, remoteViews: RemoteViews, widgetId: Int, resId: Int, forward: Boolean) {
			val intent = Intent(context, WidgetOffsetReceiver::class.java)
					.putExtra("widgetId", widgetId)
					.putExtra("increment", forward)

			// A random request code keeps the left and right intents apart. They differ only in
			// extras, which alone would not make two distinct PendingIntents.
			val pendingIntent = PendingIntent.getBroadcast(
					context.applicationContext,
					(Math.random() * 1000000).toInt(),
					intent,
					PendingIntent.FLAG_UPDATE_CURRENT
			)

			remoteViews.setOnClickPendingIntent(resId, pendingIntent)
		}

	}

	/**
	 * Supplied by each concrete widget; buildRemoteViews reads them on every render.
	 */
	abstract val textStyle: BackgroundStyle
	abstract val isGifEnabled: Boolean
	abstract val backgroundStyle: BackgroundStyle
	abstract val isImageAlphaEnabled: Boolean
	override fun updateAllWidgets(context: Context) {
		val manager = AppWidgetManager.getInstance(context)
		// Only widgets of this concrete subclass are looked up, since the component is built from
		// its runtime class.
		val ids = manager.getAppWidgetIds(ComponentName(context, javaClass))
		for (widgetId in ids) {
			updateWidget(context, manager, widgetId)
		}
	}

	/**
	 * Returns the wrapper RemoteViews that was pushed, typed as Any.
	 */
	open fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int): Any {
		val appWidgetOptions = appWidgetManager.getAppWidgetOptions(widgetId)
		val isSince = WidgetStorage.isShowingTimeSince(context, widgetId)
		// Must come before any use of data, imagery or hurryDateFormatter, including inside
		// buildRemoteViews.
		App.appComponent.newFragmentComponentBuilder().build().inject(this)
		// Nullable
		val eventId = WidgetStorage.getEventId(context, widgetId)
		// blockingGet runs both queries on the calling thread.
		var events = sortMaybeEventsAsc(data.getEventsAfter(System.currentTimeMillis())).blockingGet()

		val historyEvents = sortMaybeEventsDesc(data.getEventsBefore(System.currentTimeMillis())).blockingGet()
		// If the stored event is now in the past, the offset walks the past list (newest first)
		// instead of the upcoming one.
		if (eventId != null) {
			// show the history list when the widget's event is in it
			if (historyEvents.any { e ->
						e.id == eventId
					}
			) {
				events = historyEvents
			}
		}

		// Starts at the stored event, or at the first item when it is not found, then adds the
		// stored offset.
		val event: Event? = if (events.isNotEmpty()) {
			val defaultEvent: Event? = events.find { e ->
				e.id == eventId
			}
			val default = defaultEvent ?: events[0]
			val defaultIndex = events.indexOf(default)
			val offset = WidgetStorage.getOffset(context, widgetId)
			// wrap the offset index into the list bounds
			val offsetIndex = (defaultIndex + offset) % events.size
			events[if (offsetIndex < 0) offsetIndex + events.size else offsetIndex]
		} else {
			null
		}
		val views = RemoteViews(context.packageName, R.layout.widget_wrapper)
		// Handed to both builds so a late image load can push the wrapper again. Update failures
		// are only printed.
		val updateWidgetCallback: () -> Unit = {
			try {
				appWidgetManager.updateAppWidget(widgetId, views)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		val sizes = getSizePairs(appWidgetOptions)
		val p1 = sizes[0]
		val p2 = sizes[1]
		val remoteViews1 = buildRemoteViews(context, p1.first, p1.second, event, isSince, updateWidgetCallback)
		val remoteViews2 = buildRemoteViews(context, p2.first, p2.second, event, isSince, updateWidgetCallback)
		// Clearing first stops repeated updates from stacking old children under the containers.
		views.removeAllViews(R.id.portrait)
		views.removeAllViews(R.id.landscape)
		views.addView(R.id.portrait, remoteViews1)
		views.addView(R.id.landscape, remoteViews2)
		// With arrows on, each side sends a broadcast that steps the offset back or forward; with
		// arrows off, the click intents are cleared too.
		if (AppPreferences.getBooleanPref(context, AppPreferences.widgetArrows)) {
			views.setViewVisibility(R.id.leftSide, View.VISIBLE)
			views.setViewVisibility(R.id.rightSide, View.VISIBLE)
			setOffsetClickIntent(context, views, widgetId, R.id.leftSide, false)
			setOffsetClickIntent(context, views, widgetId, R.id.rightSide, true)
		} else {
			views.setViewVisibility(R.id.leftSide, View.GONE)
			views.setViewVisibility(R.id.rightSide, View.GONE)
			views.setOnClickPendingIntent(R.id.leftSide, null)
			views.setOnClickPendingIntent(R.id.rightSide, null)
		}
		try
		{
			appWidgetManager.updateAppWidget(widgetId, views)
		} catch (e: Exception)
		{
			e.printStackTrace()
		}
		return views
	}

	/**
	 * Layout choice depends on size, so every option change re-renders.
	 */
	override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int, newOptions: Bundle) {
		updateWidget(context, appWidgetManager, widgetId)
	}

	override fun onDeleted(context: Context, widgetIds: IntArray) {

	}

	override fun onDisabled(context: Context) {

	}

	override fun onEnabled(context: Context) {

	}

	override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
		for (widgetId in appWidgetIds) {
			updateWidget(context, appWidgetManager, widgetId)
		}
	}

	private fun buildRemoteViews(context: Context, width: Int, height: Int, event: Event?, isSince: Boolean, updateWidget: () -> Unit): RemoteViews {
		// Branch order matters. 230x160 hits the first case (medium square). 200x200 gives tall
		// thin, 300x100 gives long short, and 200x100 gives small.
		val layoutId = when {
			width >= 220 && height >= 150 -> R.layout.widget_medium_square
			width < 250 && height >= 150 -> R.layout.widget_tall_thin
			width >= 250 && height < 150 -> {
				if (backgroundStyle == BackgroundStyle.TRANSPARENT) R.layout.widget_long_short_transparent else R.layout.widget_long_short
			}
			else -> R.layout.widget_small
		}
		val views = RemoteViews(context.packageName, layoutId)
		if (event != null) {
			setEventClickIntent(context, views, event)
			views.setTextViewText(R.id.title, event.name)
			views.setTextViewText(R.id.subtitle, hurryDateFormatter.format(Date(event.nextTime)))

			// When the first component is 0, the second is shown under the hours label; otherwise
			// TimeUnitFormatter picks the unit label and value.
			val time = if (isSince) event.correctedTimeSince else event.correctedTimeUntil
			if (time.first == 0) {
				views.setTextViewText(R.id.daysTitle, context.resources.getString(R.string.hrs))
				views.setTextViewText(R.id.daysValue, time.second.toString())
			} else {
				val (_, titleRes, value) = TimeUnitFormatter.formatRelativeTime(event, isSince, false)
				views.setTextViewText(R.id.daysTitle, context.resources.getString(titleRes))
				views.setTextViewText(R.id.daysValue, value.toString())
			}

			val backgroundStyle = backgroundStyle
			// Only the gradient path keeps this bitmap; it stays null for other styles and is
			// passed to ImageBlend as is.
			var bitmap: Bitmap? = null

			// TRANSPARENT matches no branch, so no background is set.
			if (backgroundStyle == BackgroundStyle.GRADIENT) {
				val imageGradient = event.eventBackground.gradientIfExists
				val gradientDrawable = ColorUtils.createGradient(
						intArrayOf(imageGradient.first, imageGradient.second),
						blurRadius,
						GradientDrawable.Orientation.BL_TR
				)
				// If the bitmap cannot be made, a flat background in the gradient's first colour
				// is used instead.
				try {
					bitmap = createBitmapFromDrawable(gradientDrawable, (width * renderScale).toInt(), (height * renderScale).toInt())
					views.setImageViewBitmap(R.id.background, bitmap)
				} catch (e: Exception) {
					views.setInt(R.id.background, "setBackgroundColor", imageGradient.first)
				}
			} else if (backgroundStyle == BackgroundStyle.WHITE) {
				try {
					val colorDrawable = ColorUtils.createSolidDrawable(Color.WHITE, true, blurRadius)
					views.setImageViewBitmap(R.id.background, createBitmapFromDrawable(colorDrawable, (width * renderScale).toInt(), (height * renderScale).toInt()))
				} catch (e: Exception) {
					views.setInt(R.id.background, "setBackgroundColor", Color.WHITE)
				}
			} else if (backgroundStyle == BackgroundStyle.BLACK) {
				try {
					val colorDrawable = ColorUtils.createSolidDrawable(Color.BLACK, true, blurRadius)
					views.setImageViewBitmap(R.id.background, createBitmapFromDrawable(colorDrawable, (width * renderScale).toInt(), (height * renderScale).toInt()))
				} catch (e: Exception) {
					views.setInt(R.id.background, "setBackgroundColor", Color.BLACK)
				}
			}

			val textStyle = textStyle
			// Any text style other than WHITE or BLACK falls back to the event's own text colour.
			val textColor = when (textStyle) {
				BackgroundStyle.WHITE -> Color.WHITE
				BackgroundStyle.BLACK -> Color.BLACK
				else -> event.colorForText
			}

			views.setTextColor(R.id.title, textColor)
			views.setTextColor(R.id.daysValue, textColor)
			views.setTextColor(R.id.subtitle, textColor)
			views.setTextColor(R.id.daysTitle, textColor)
			// Cleared first so the previous image does not stay on screen while a new one loads,
			// or when images are turned off.
			views.setImageViewBitmap(R.id.gif, null)
			if (isGifEnabled) {
				// Opacity is scaled as a percentage, so 40 becomes (40 * 2.55).toInt() = 102.
				val imageAlpha = if (isImageAlphaEnabled) (event.imageOpacity * 2.55f).toInt() else 255
				views.setInt(R.id.gif, "setImageAlpha", imageAlpha)
				val blend = if (isImageAlphaEnabled) {
					ImageBlend(
							event.imageOpacity,
							bitmap,
							event.eventBackground.flatColor,
							event.blendMode
					)
				} else {
					null
				}
				if (!isImageAlphaEnabled) {
					views.setInt(R.id.gif, "setImageAlpha", 255)
				}

				val uri = imagery.getImageUri(event)
				if (uri != null) {
					// The load gives up after 6 seconds. On success it sets the image with rounded
					// corners and re-sends the wrapper. On failure it only prints, and the image
					// stays empty.
					EventImageLoader.createBitmap(
							uri,
							(width * renderScale).toInt(),
							(height * renderScale).toInt(),
							blend,
							true
					).timeout(6, TimeUnit.SECONDS).subscribe({
						views.setImageViewBitmap(R.id.gif, blurBitmap(it, blurRadius))
						updateWidget()
					}, {
						it.printStackTrace()
					})
				}
			}
		} else {
			// With no event, the widget shows placeholder text and a '+', and a tap opens the
			// events screen.
			views.setTextViewText(R.id.title, context.resources.getString(R.string.no_upcoming_events))
			views.setTextColor(R.id.title, Color.WHITE)
			views.setImageViewBitmap(R.id.gif, null)
			views.setImageViewBitmap(R.id.background, null)
			views.setTextViewText(R.id.daysTitle, context.resources.getString(R.string.add_event))
			views.setTextViewText(R.id.daysValue, "+")
			views.setTextViewText(R.id.subtitle, context.resources.getString(R.string.app_name))
			// A white background with alpha 0x40 (64 of 255), so it is mostly see-through.
			views.setInt(R.id.background, "setBackgroundColor", 0x40FFFFFF)
			setDefaultClickIntent(context, views)
		}

		return views
	}
}
