package event.image;

import kotlin.jvm.functions.Function1;

/**
 * Casts the result to d6.e_2; any other type throws ClassCastException.
 */
public final class ShortLinkConsumer implements u4.e_2 {
    public final Function1 callback;

    public ShortLinkConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void c(Object o) {
        EventLinkCodec.fetchShortLink(this.callback, (d6.e_2) o);
    }
}
