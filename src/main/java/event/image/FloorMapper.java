/*
 * Kotlin function object that floors a number and boxes the result as an Integer, so 2.9 gives 2
 * and -0.5 gives -1. Results beyond the int range saturate at its bounds.
 */
package event.image;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FloorMapper extends Lambda implements Function1 {
    public static final FloorMapper INSTANCE = new FloorMapper();

    FloorMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return invoke(((Number) o).doubleValue());
    }

    public final Integer invoke(double d) {
        return Integer.valueOf((int) Math.floor(d));
    }
}
