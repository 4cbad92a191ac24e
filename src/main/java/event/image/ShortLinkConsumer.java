package event.image;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import kotlin.jvm.functions.Function1;

/**
 * Hands the ShortDynamicLink to EventLinkCodec, which passes its short link to the callback.
 */
public final class ShortLinkConsumer implements OnSuccessListener<ShortDynamicLink> {
    public final Function1 callback;

    public ShortLinkConsumer(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(ShortDynamicLink o) {
        EventLinkCodec.fetchShortLink(this.callback, o);
    }
}
