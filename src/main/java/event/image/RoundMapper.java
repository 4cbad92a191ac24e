/*
 * Kotlin function object that rounds a number half up with Math.round and narrows it to an
 * Integer, so 2.5 gives 3, 1.49 gives 1 and -2.5 gives -2.
 */
package event.image;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RoundMapper extends Lambda implements Function1 {
    public static final RoundMapper INSTANCE = new RoundMapper();

    RoundMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return invoke(((Number) o).doubleValue());
    }

    public final Integer invoke(double d) {
        return Integer.valueOf((int) Math.round(d));
    }
}
