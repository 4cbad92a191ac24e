package events.controller;

import com.google.api.client.http.v_2;
import com.solvino.hurry.ui.events.EventsActivity;

import app.drive.AppStorage;
import app.drive.SyncManager;
import json.JsonProvider;

/**
 * Setter names differ from the fields they write: setCredentialStore sets jsonFactory,
 * setRepository sets sync, and setPreferences sets titanic.
 */
public final class EventsActivityInjector {
    public static void setHttpTransport(EventsActivity activity, v_2 value) {
        activity.httpTransport = value;
    }

    public static void setCredentialStore(EventsActivity activity, JsonProvider value) {
        activity.jsonFactory = value;
    }

    public static void setRepository(EventsActivity activity, AppStorage value) {
        activity.sync = value;
    }

    public static void setPreferences(EventsActivity activity, SyncManager value) {
        activity.titanic = value;
    }
}
