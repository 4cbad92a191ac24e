package event.image;

/**
 * Casts the result to d6.e_2; any other type throws ClassCastException.
 */
public final class ShortLinkConsumer implements u4.e_2 {
    public final z8.l_2 callback;

    public ShortLinkConsumer(z8.l_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void c(Object o) {
        EventLinkCodec.fetchShortLink(this.callback, (d6.e_2) o);
    }
}
