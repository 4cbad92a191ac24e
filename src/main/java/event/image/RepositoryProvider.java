/*
 * Injection Provider whose get() pulls an EventDao from the wrapped provider and builds a new
 * EventImageLoader with it, so two calls return two loaders.
 */
package event.image;

import javax.inject.Provider;

import app.data.event.EventDao;

public final class RepositoryProvider
  implements Provider
{
  private final Provider<EventDao> provider;

  public RepositoryProvider(Provider<EventDao> paramProvider)
  {
    this.provider = paramProvider;
  }

  public static RepositoryProvider create(Provider<EventDao> paramProvider)
  {
    return new RepositoryProvider(paramProvider);
  }

  @Override
  public EventImageLoader get()
  {
    return new EventImageLoader(provider.get());
  }
}
