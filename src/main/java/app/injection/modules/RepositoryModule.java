/*
 * Returns a Provider whose every get() builds a new DiscoverRepository, fetching the context,
 * event DAO, content resolver and Random from their providers at that moment; nothing is cached.
 */
package app.injection.modules;

import android.content.ContentResolver;
import android.content.Context;

import app.data.event.EventDao;
import event.image.DiscoverRepository;

import java.util.Random;

import javax.inject.Provider;

public final class RepositoryModule {
    public static Provider<DiscoverRepository> create(ApplicationModule module, Provider<Context> context,
            Provider<EventDao> dao, Provider<ContentResolver> contentResolver, Provider<Random> random) {
        return () -> new DiscoverRepository(context.get(), dao.get(), contentResolver.get(), random.get());
    }
}
