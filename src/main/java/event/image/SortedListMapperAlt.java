/*
 * Flowable counterpart of SortedListMapper, built by sortFlowableWith. Each list is sorted in
 * place through sortEventList and returned as the same object.
 */
package event.image;

import java.util.Comparator;
import java.util.List;

public final class SortedListMapperAlt
  implements io.reactivex.functions.Function
{
  public final Comparator comparator;

  public SortedListMapperAlt(Comparator paramComparator)
  {
    this.comparator = paramComparator;
  }

  @Override
  public final Object apply(Object paramList)
  {
    return EventRxUtilsKt.sortEventList(comparator, (List) paramList);
  }
}
