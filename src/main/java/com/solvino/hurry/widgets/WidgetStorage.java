/*
 * Keeps each widget's settings in the app's default SharedPreferences. Every key is a fixed prefix
 * followed by the widget id. The class also lists or refreshes every widget placed by this app's
 * providers. A getter falls back to a default when its key is absent, so a new widget reads null,
 * false, 0 or an empty list. Setters use apply, so the next read sees the value at once while the
 * disk write happens later.
 */
package com.solvino.hurry.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * What each home-screen widget shows, kept in the default preferences under its widget id, and the
 * refresh of every widget the app has placed.
 */
public final class WidgetStorage {
    /**
     * A key is the prefix plus the id: widget 42 keeps its offset under "widget-offset-42". The
     * four prefixes must stay distinct so that two settings of one widget never share a key.
     */
    private static final String EVENT_ID = "widget-account-";
    private static final String HISTORY = "widget-history-";
    private static final String OFFSET = "widget-offset-";
    private static final String EVENT_IDS = "widget-events-";

    private WidgetStorage() {
    }

    /** A widget provider that can rebuild all of its own widgets. */
    public abstract static class BaseWidgetProvider extends AppWidgetProvider {
        public abstract void updateAllWidgets(Context context);
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Rebuilds the widgets of every provider of this app. */
    public static void updateAllWidgets(Context context) {
        // Providers from other packages are skipped. Each of this app's providers is built by
        // reflection through a public no-argument constructor and cast to BaseWidgetProvider, so
        // every provider class here must extend it. A reflective failure is rethrown as
        // IllegalStateException.
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(context).getInstalledProviders()) {
            if (!context.getPackageName().equals(info.provider.getPackageName())) {
                continue;
            }
            try {
                ((BaseWidgetProvider) Class.forName(info.provider.getClassName()).newInstance()).updateAllWidgets(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static int[] getAllWidgetIds(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The array starts empty and grows by each provider's ids: [3, 5] from one provider and
        // [9] from another give [3, 5, 9], and no providers give an empty array.
        int[] ids = new int[0];
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (context.getPackageName().equals(info.provider.getPackageName())) {
                int[] more = manager.getAppWidgetIds(info.provider);
                int start = ids.length;
                ids = Arrays.copyOf(ids, start + more.length);
                System.arraycopy(more, 0, ids, start, more.length);
            }
        }
        return ids;
    }

    /** The chosen event, or null for the next upcoming one. */
    public static String getEventId(Context context, int widgetId) {
        return prefs(context).getString(EVENT_ID + widgetId, null);
    }

    public static void setEventId(Context context, int widgetId, String eventId) {
        prefs(context).edit().putString(EVENT_ID + widgetId, eventId).apply();
    }

    /** True when the widget counts the time since past events. */
    public static boolean isShowingTimeSince(Context context, int widgetId) {
        return prefs(context).getBoolean(HISTORY + widgetId, false);
    }

    public static void setShowHistory(Context context, int widgetId, boolean history) {
        prefs(context).edit().putBoolean(HISTORY + widgetId, history).apply();
    }

    public static int getOffset(Context context, int widgetId) {
        return prefs(context).getInt(OFFSET + widgetId, 0);
    }

    public static void setOffset(Context context, int widgetId, int offset) {
        prefs(context).edit().putInt(OFFSET + widgetId, offset).apply();
    }

    /** The events a list widget shows; empty means all of them. */
    public static ArrayList<String> getEventIds(Context context, int widgetId) {
        String ids = prefs(context).getString(EVENT_IDS + widgetId, "");
        // An empty stored string must mean no ids, because splitting it would yield one empty id.
        // The stored string "a,b" reads back as the mutable list [a, b].
        return ids.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(ids.split(",")));
    }

    public static void setEventIds(Context context, int widgetId, ArrayList<String> eventIds) {
        prefs(context).edit().putString(EVENT_IDS + widgetId, TextUtils.join(",", eventIds)).apply();
    }
}
