package event.image;

import java.util.Comparator;
import java.util.List;

/**
 * Same as SortedListMapper but through sortEventList; used by sortFlowableWith.
 */
public final class SortedListMapperAlt
  implements z7.f_2
{
  public final Comparator comparator;

  public SortedListMapperAlt(Comparator paramComparator)
  {
    this.comparator = paramComparator;
  }

  @Override
  public final Object a(Object paramList)
  {
    return EventRxUtilsKt.sortEventList(comparator, (List) paramList);
  }
}
