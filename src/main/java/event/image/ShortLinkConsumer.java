package event.image;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import kotlin.jvm.functions.Function1;

/**
 * Casts the result to d6.e_2; any other type throws ClassCastException.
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
