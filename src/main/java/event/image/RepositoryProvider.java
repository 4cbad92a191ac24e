package event.image;

import app.data.event.EventDao;

/**
 * get builds a new EventImageLoader each time, calling the wrapped provider for its EventDao on
 * every call.
 */
public final class RepositoryProvider
  implements q8.a_2
{
  private final q8.a_2<EventDao> provider;

  public RepositoryProvider(q8.a_2<EventDao> paramProvider)
  {
    this.provider = paramProvider;
  }

  public static RepositoryProvider create(q8.a_2<EventDao> paramProvider)
  {
    return new RepositoryProvider(paramProvider);
  }

  @Override
  public EventImageLoader get()
  {
    return new EventImageLoader(provider.get());
  }
}
