/*
 * Orders events by next time, latest first, through EventRxUtilsKt.compareNextTimeDesc, which
 * swaps its arguments. sortEventsDesc uses the shared INSTANCE.
 */
package event.image;

import com.solvino.hurry.model.entity.Event;

import java.util.Comparator;

public final class DescendingNextTimeComparator
  implements Comparator
{
  public static final DescendingNextTimeComparator INSTANCE = new DescendingNextTimeComparator();

  private DescendingNextTimeComparator() {}

  @Override
  public final int compare(Object o1, Object o2) {
    return EventRxUtilsKt.compareNextTimeDesc((Event)o1, (Event)o2);
  }
}
