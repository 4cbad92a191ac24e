/*
 * Orders events by next time, earliest first, through EventRxUtilsKt.compareNextTimeAsc. The one
 * stateless INSTANCE is shared, and non-Event arguments fail the cast.
 */
package event.image;

import com.solvino.hurry.model.entity.Event;

import java.util.Comparator;

public final class AscendingNextTimeComparator
  implements Comparator
{
  public static final AscendingNextTimeComparator INSTANCE = new AscendingNextTimeComparator();

  private AscendingNextTimeComparator() {}

  @Override
  public final int compare(Object o1, Object o2) {
    return EventRxUtilsKt.compareNextTimeAsc((Event)o1, (Event)o2);
  }
}
