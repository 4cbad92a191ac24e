/*
 * Static setters that write dependencies straight into EventsActivity fields: the HTTP transport,
 * the JSON factory, the sync manager, and the AppStorage, which goes into the field named sync.
 * Each setter only assigns, so any value given, null included, is stored as is.
 */
package events.controller;

import com.google.api.client.http.HttpTransport;
import com.solvino.hurry.ui.events.EventsActivity;

import app.drive.AppStorage;
import app.drive.SyncManager;
import com.google.api.client.json.JsonFactory;

public final class EventsActivityInjector {
    public static void injectHttpTransport(EventsActivity activity, HttpTransport value) {
        activity.httpTransport = value;
    }

    public static void injectJsonFactory(EventsActivity activity, JsonFactory value) {
        activity.jsonFactory = value;
    }

    public static void injectAppStorage(EventsActivity activity, AppStorage value) {
        activity.sync = value;
    }

    public static void injectSyncManager(EventsActivity activity, SyncManager value) {
        activity.syncManager = value;
    }
}
