/*
 * Picks the unit and count for showing how long until or since an event. It returns the unit, the
 * matching string resource id and a count converted from a number of days.
 */
package event.image;

import kotlin.Triple;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.solvino.hurry.R;
import com.solvino.hurry.model.entity.Event;
import com.solvino.hurry.model.entity.UnitType;

public final class TimeUnitFormatter {
    public static final TimeUnitFormatter INSTANCE = new TimeUnitFormatter();

    private TimeUnitFormatter() {
    }

    public final Triple<UnitType, Integer, Integer> formatRelativeTime(Event event, boolean since, boolean preferred) {
        Intrinsics.checkNotNullParameter(event, "event");
        int intValue = ((Number) (since ? event.getCorrectedTimeSince() : event.getCorrectedTimeUntil()).getFirst()).intValue();
        boolean isAnniversary = event.isAnniversary();
        // Time since rounds down, everything else to the nearest unit
        Function1 rounding;
        if (since && !isAnniversary) {
            rounding = FloorMapper.INSTANCE;
        } else {
            rounding = RoundMapper.INSTANCE;
        }
        UnitType units = event.getUnits();
        UnitType years = UnitType.YEARS;
        Triple result;
        // Years apply only when the event's unit is YEARS or the event is an anniversary, and the
        // count is at least 365. An anniversary 800 days away gives round(2.19) = 2 years.
        if (units != years && !isAnniversary || intValue < 365) {
            UnitType units1 = event.getUnits();
            UnitType months = UnitType.MONTHS;
            // Months need either a since count or at least 30 days. With 45 days until,
            // round(1.48) gives 1, while 20 days until falls through to days.
            if (units1 == months && (since || intValue >= 30)) {
                result = new Triple<>(months, R.string.months, rounding.invoke(intValue / 30.42));
            } else {
                UnitType units2 = event.getUnits();
                UnitType weeks = UnitType.WEEKS;
                // Weeks follow the same rule with 7 days, so 10 days since gives floor(1.43) = 1.
                // The days fallback returns the count without rounding.
                result = units2 == weeks && (since || intValue >= 7)
                        ? new Triple<>(weeks, Integer.valueOf(R.string.weeks), rounding.invoke(Double.valueOf(intValue / 7.0)))
                        : new Triple<>(UnitType.DAYS, Integer.valueOf(R.string.days), Integer.valueOf(intValue));
            }
        } else {
            result = new Triple<>(years, R.string.years, rounding.invoke(intValue / 365.25));
        }
        return result;
    }
}
