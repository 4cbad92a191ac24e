/*
 * Orders events earliest next time first through compareNextTimeAscRev. sortMaybeEventsAsc uses
 * its shared INSTANCE, and non-Event arguments fail the cast.
 */
package event.image;

import com.solvino.hurry.model.entity.Event;

import java.util.Comparator;

public final class NextTimeComparator
  implements Comparator
{
  public static final NextTimeComparator INSTANCE = new NextTimeComparator();

  private NextTimeComparator() {}

  @Override
  public final int compare(Object o1, Object o2) {
    return EventRxUtilsKt.compareNextTimeAscRev((Event)o1, (Event)o2);
  }
}
