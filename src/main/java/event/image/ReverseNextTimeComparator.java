/*
 * Orders events latest next time first through compareNextTimeDescRev, which compares the second
 * event to the first. sortMaybeEventsDesc uses the shared INSTANCE.
 */
package event.image;

import com.solvino.hurry.model.entity.Event;

import java.util.Comparator;

public final class ReverseNextTimeComparator
  implements Comparator
{
  public static final ReverseNextTimeComparator INSTANCE = new ReverseNextTimeComparator();

  private ReverseNextTimeComparator() {}

  @Override
  public final int compare(Object o1, Object o2) {
    return EventRxUtilsKt.compareNextTimeDescRev((Event)o1, (Event)o2);
  }
}
