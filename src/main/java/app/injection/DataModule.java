/*
 * Supplies application-wide objects as javax.inject Providers. Each small factory class wraps one
 * construction in a lambda, and nothing is cached between get() calls. DataModule itself only
 * carries context(). Moshi is set up with the Uri adapter and Kotlin reflection, and the events
 * JSON adapter is derived from it.
 */
package app.injection;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;

import app.drive.SyncManager;
import app.events.ui.FileLogger;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.solvino.hurry.model.entity.EventsAndGifs;
import com.solvino.hurry.utils.App;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.util.Random;

import javax.inject.Provider;

/**
 * The application-wide objects that need nothing but the application context, which it takes from
 * App. The factories below hand them to AppComponent.
 */
public final class DataModule {
    /**
     * App.context is read at call time, so it must be set before any provider here is asked for a
     * value.
     */
    Context context() {
        return App.context;
    }
}

final class ContextModule {
    static Provider<Context> create(DataModule module) {
        return module::context;
    }
}

final class ContentResolverModule {
    static Provider<ContentResolver> create(DataModule module) {
        return () -> module.context().getContentResolver();
    }
}

final class RandomModule {
    static Provider<Random> create(DataModule module) {
        // Each get() returns a new Random.
        return Random::new;
    }
}

final class NotificationManagerModule {
    static Provider<NotificationManager> create(DataModule module, Provider<Context> context) {
        return () -> (NotificationManager) context.get().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

final class FileLoggerModule {
    static Provider<FileLogger> create(DataModule module) {
        // Each get() gives a new FileLogger for log.txt.
        return () -> new FileLogger(module.context(), "log.txt");
    }
}

final class MoshiModule {
    static Provider<Moshi> create(DataModule module) {
        // UriJsonAdapter is added first, so Moshi uses it for Uri ahead of the reflective Kotlin
        // factory, which handles the other types. Each get() builds a new Moshi.
        return () -> new Moshi.Builder().add(new UriJsonAdapter()).add(new KotlinJsonAdapterFactory()).build();
    }
}

final class EventsJsonAdapterModule {
    static Provider<JsonAdapter<EventsAndGifs>> create(DataModule module, Provider<Moshi> moshi) {
        // The Moshi provider is asked afresh on every get(), so wired to MoshiModule, each adapter
        // comes from a newly built Moshi.
        return () -> moshi.get().adapter(EventsAndGifs.class);
    }
}

final class HttpTransportModule {
    static Provider<HttpTransport> create(DataModule module) {
        return NetHttpTransport::new;
    }
}

final class JsonFactoryModule {
    static Provider<JsonFactory> create(DataModule module) {
        return GsonFactory::new;
    }
}
