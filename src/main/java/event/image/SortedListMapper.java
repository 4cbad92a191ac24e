/*
 * Rx mapping function that sorts each emitted list in place with the stored comparator, via
 * EventRxUtilsKt.sortList, and returns that same list. sortMaybeWith builds it.
 */
package event.image;

import java.util.Comparator;
import java.util.List;

public final class SortedListMapper
  implements io.reactivex.functions.Function
{
  public final Comparator comparator;

  public SortedListMapper(Comparator paramComparator)
  {
    this.comparator = paramComparator;
  }

  @Override
  public final Object apply(Object paramList)
  {
    return EventRxUtilsKt.sortList(comparator, (List) paramList);
  }
}
