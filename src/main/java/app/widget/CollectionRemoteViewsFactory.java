/*
 * Feeds a collection app widget's list. On each data-set change it blocks to load events from the
 * DAO and keeps the ones stored for this widget. getViewAt then turns one event into a row with a
 * title, a date and a remaining or elapsed count, and the coloured variant also gets a gradient
 * and blended-image background. Collaborators are injected in the constructor. The events list
 * stays null until the first load, so getCount and getViewAt check it before use.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.data.event.EventDao;
import app.events.ui.ColorUtils;
import app.events.ui.HurryDateFormatter;
import com.solvino.hurry.R;
import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.model.entity.UnitType;
import com.solvino.hurry.utils.App;
import com.solvino.hurry.widgets.WidgetStorage;
import event.image.EventImageLoader;
import event.image.EventRxUtilsKt;
import event.image.TimeUnitFormatter;
import app.image.ImageBlend;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class CollectionRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Read from the launching intent's "appWidgetId" extra, falling back to 0 when the extra is
     * missing. It keys every WidgetStorage lookup and AppWidgetManager call below.
     */
    private final int appWidgetId;
    /**
     * Null until loadEvents runs, then replaced as a whole on each load.
     */
    public List<Event> events;
    private final Context context;
    public EventDao data;
    public HurryDateFormatter hurryDateFormatter;
    public EventImageLoader imagery;

    public CollectionRemoteViewsFactory(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        this.context = context;
        this.appWidgetId = intent.getIntExtra("appWidgetId", 0);
        // Fills data, hurryDateFormatter and imagery through the component. The getters below
        // throw if any of them is still null, so this must finish before the first load or row
        // build.
        App.Companion.getAppComponent().newFragmentComponentBuilder().build().inject(this);
    }

    /**
     * Runs synchronously: each blockingGet waits on the calling thread for the DAO query to
     * finish.
     */
    public final void loadEvents() {
        ArrayList<String> eventIds = WidgetStorage.getEventIds(this.context, this.appWidgetId);
        // In time-since mode it takes events before now, sorted by the descending helper.
        // Otherwise it takes events after now, sorted by the ascending helper.
        Object result = WidgetStorage.isShowingTimeSince(this.context, this.appWidgetId) ? EventRxUtilsKt.sortMaybeEventsDesc(getData().getEventsBefore(System.currentTimeMillis())).blockingGet() : EventRxUtilsKt.sortMaybeEventsAsc(getData().getEventsAfter(System.currentTimeMillis())).blockingGet();
        Intrinsics.checkNotNullExpressionValue(result, "source.blockingGet()");
        // Keep the events chosen for this widget, or all of them when none were chosen
        ArrayList<Event> filtered = new ArrayList<>();
        for (Object item : (Iterable) result) {
            Event event = (Event) item;
            // Example: stored ids ["a"] with results a and b keeps only a, while no stored ids
            // keeps both. Stored ids matching no result are simply skipped.
            if (eventIds.isEmpty() || eventIds.contains(event.getId())) {
                filtered.add(event);
            }
        }
        setEvents(filtered);
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public int getCount() {
        // Reads the field directly because getEvents throws before the first load; the host sees
        // an empty list instead.
        if (this.events != null) {
            return getEvents().size();
        }
        return 0;
    }

    /**
     * Same pattern in all four getters: return the field, or throw Kotlin's uninitialized-property
     * exception naming it. The trailing return null is never reached, because that call always
     * throws.
     */
    public final EventDao getData() {
        EventDao value = this.data;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("data");
        return null;
    }

    public final List<Event> getEvents() {
        List<Event> value = this.events;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("events");
        return null;
    }

    public final HurryDateFormatter getHurryDateFormatter() {
        HurryDateFormatter value = this.hurryDateFormatter;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("hurryDateFormatter");
        return null;
    }

    public final EventImageLoader getImagery() {
        EventImageLoader value = this.imagery;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("imagery");
        return null;
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public long getItemId(int position) {
        // The position doubles as the id, which matches hasStableIds returning false.
        return position;
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public RemoteViews getViewAt(int position) {
        // Returns null before the first load, or for a position outside the current list, instead
        // of throwing from get.
        if (this.events == null || position < 0 || position >= getEvents().size()) {
            return null;
        }
        Bundle appWidgetOptions = AppWidgetManager.getInstance(this.context).getAppWidgetOptions(this.appWidgetId);
        EventWidgetProvider.WidgetHelper widgetHelper = EventWidgetProvider.WidgetHelper;
        Context context = this.context;
        Intrinsics.checkNotNullExpressionValue(appWidgetOptions, "options");
        // Only the width of the size pair is used; row bitmaps use a fixed height of 96 before
        // scaling.
        int widgetWidth = ((Number) widgetHelper.getWidgetSize(context, appWidgetOptions).getFirst()).intValue();
        // The variant is chosen by the provider's short class name. The black and white collection
        // providers get the transparent row layout, and any other provider gets the coloured one.
        boolean isBlack = Intrinsics.areEqual(AppWidgetManager.getInstance(this.context).getAppWidgetInfo(this.appWidgetId).provider.getShortClassName(), ".widgets.variations.WidgetCollectionBlack");
        boolean isWhite = Intrinsics.areEqual(AppWidgetManager.getInstance(this.context).getAppWidgetInfo(this.appWidgetId).provider.getShortClassName(), ".widgets.variations.WidgetCollectionWhite");
        boolean isTransparent = isBlack || isWhite;
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), isTransparent ? R.layout.widget_collection_transparent_item : R.layout.widget_collection_item);
        Event event = getEvents().get(position);
        Context itemContext = this.context;
        Context applicationContext = itemContext.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        // A fill-in intent only fires through a pending-intent template on the collection view;
        // this row supplies the event-specific part for taps on the container.
        remoteViews.setOnClickFillInIntent(R.id.container, widgetHelper.createEventIntent(applicationContext, event));
        remoteViews.setTextViewText(R.id.title, event.getName());
        remoteViews.setTextViewText(R.id.subtitle, getHurryDateFormatter().format(new Date(event.getNextTime())));
        // Uses the same time-since flag as loadEvents, so the count direction matches the list
        // order.
        Pair<Integer, Integer> correctedTimeUntil = WidgetStorage.isShowingTimeSince(this.context, this.appWidgetId) ? event.getCorrectedTimeSince() : event.getCorrectedTimeUntil();
        // A first value of 0 switches to the hours label with the pair's second value. For
        // example, (0, 5) shows "5" under the hrs string; any other first value lets the formatter
        // pick the unit.
        if (((Number) correctedTimeUntil.getFirst()).intValue() == 0) {
            remoteViews.setTextViewText(R.id.daysTitle, itemContext.getResources().getString(R.string.hrs));
            remoteViews.setTextViewText(R.id.daysValue, String.valueOf(((Number) correctedTimeUntil.getSecond()).intValue()));
        } else {
            Triple<UnitType, Integer, Integer> displayUnit = TimeUnitFormatter.INSTANCE.formatRelativeTime(event, WidgetStorage.isShowingTimeSince(this.context, this.appWidgetId), false);
            UnitType unitType = displayUnit.getFirst();
            int unitValue = ((Number) displayUnit.getSecond()).intValue();
            int unitCount = ((Number) displayUnit.getThird()).intValue();
            // The triple's second element is a string resource id for the unit label, and the
            // third is the number shown.
            remoteViews.setTextViewText(R.id.daysTitle, itemContext.getResources().getString(unitValue));
            remoteViews.setTextViewText(R.id.daysValue, String.valueOf(unitCount));
        }
        if (!isTransparent) {
            Pair<Integer, Integer> gradientIfExists = event.getEventBackground().getGradientIfExists();
            // The gradient colours come from the event background's pair, drawn bottom-left to
            // top-right with the helper's blur radius.
            GradientDrawable gradient = ColorUtils.INSTANCE.createGradient(new int[]{((Number) gradientIfExists.getFirst()).intValue(), ((Number) gradientIfExists.getSecond()).intValue()}, widgetHelper.getBlurRadiusValue(), GradientDrawable.Orientation.BL_TR);
            // Size is the widget width by 96, both multiplied by the render scale and truncated.
            // For example, width 300 and scale 0.5 give 150 by 48.
            Bitmap createBitmapFromDrawable = widgetHelper.createBitmapFromDrawable(gradient, (int) (widgetWidth * widgetHelper.getRenderScaleValue()), (int) (96 * widgetHelper.getRenderScaleValue()));
            // A failure to attach the background is only printed, so the row still renders its
            // text.
            try {
                remoteViews.setImageViewBitmap(R.id.background, createBitmapFromDrawable);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Opacity is multiplied by 2.55 and truncated to an int alpha, so 100 gives the full
            // 255 and 0 gives 0.
            remoteViews.setInt(R.id.gif, "setImageAlpha", (int) (event.getImageOpacity() * 2.55f));
            // Clears whatever bitmap the row view already holds, so a row with no image, or whose
            // load fails, shows only the gradient.
            remoteViews.setImageViewBitmap(R.id.gif, null);
            Uri imageUri = getImagery().getImageUri(event);
            if (imageUri != null) {
                try {
                    // Loads the image on this thread, blended with the gradient bitmap, flat
                    // colour, opacity and blend mode. It gives up after six seconds, and the
                    // timeout or any load error lands in the catch below.
                    Bitmap bitmap = (Bitmap) EventImageLoader.Companion.createBitmap(imageUri, (int) (widgetWidth * widgetHelper.getRenderScaleValue()), (int) (96 * widgetHelper.getRenderScaleValue()), new ImageBlend(event.getImageOpacity(), createBitmapFromDrawable, event.getEventBackground().getFlatColor(), event.getBlendMode()), true).timeout(6L, TimeUnit.SECONDS).blockingGet();
                    Intrinsics.checkNotNullExpressionValue(bitmap, "imageBitmap");
                    // The blended image is blurred with the same radius used for the gradient
                    // before it is shown.
                    remoteViews.setImageViewBitmap(R.id.gif, widgetHelper.blurBitmap(bitmap, widgetHelper.getBlurRadiusValue()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // The transparent variants ignore the event's text colour.
        if (!isTransparent) {
            remoteViews.setTextColor(R.id.title, event.getColorForText());
            remoteViews.setTextColor(R.id.subtitle, event.getColorForText());
            remoteViews.setTextColor(R.id.daysTitle, event.getColorForText());
            remoteViews.setTextColor(R.id.daysValue, event.getColorForText());
        } else if (isBlack) {
            remoteViews.setTextColor(R.id.title, Color.BLACK);
            remoteViews.setTextColor(R.id.subtitle, Color.BLACK);
            remoteViews.setTextColor(R.id.daysTitle, Color.BLACK);
            remoteViews.setTextColor(R.id.daysValue, Color.BLACK);
        } else if (isWhite) {
            remoteViews.setTextColor(R.id.title, Color.WHITE);
            remoteViews.setTextColor(R.id.subtitle, Color.WHITE);
            remoteViews.setTextColor(R.id.daysTitle, Color.WHITE);
            remoteViews.setTextColor(R.id.daysValue, Color.WHITE);
        }
        return remoteViews;
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public int getViewTypeCount() {
        return 1;
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public boolean hasStableIds() {
        return false;
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public void onCreate() {
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public void onDataSetChanged() {
        System.out.println((Object) "HURRY WIDGET COLLECTION - ONDATASETCHANGED");
        // The framework calls this away from the main thread and permits long work here, which is
        // why loadEvents may block. Rows built afterwards read the new list.
        loadEvents();
    }

    @Override // android.widget.RemoteViewsService.RemoteViewsFactory
    public void onDestroy() {
    }

    public final void setEvents(List<Event> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        // Swaps in the whole list, so the next getCount and getViewAt calls see it.
        this.events = list;
    }
}
