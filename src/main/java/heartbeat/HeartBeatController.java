/*
 * Chooses which heartbeat kind to report for an SDK name by asking HeartBeatStorage twice at the
 * same current time: once for that name and once for the global key. Both checks run on every
 * call, and each check that passes stores the new time, so one call can update both entries.
 */
package heartbeat;

import android.content.Context;

import c6.d_2;
import c6.e_2;
import c6.n_2;

public class HeartBeatController implements HeartBeatInfo {
    private HeartBeatStorage storage;

    HeartBeatController(Context context) {
        this.storage = HeartBeatStorage.getInstance(context);
    }

    public static d_2<HeartBeatInfo> createComponent() {
        return d_2.a(HeartBeatInfo.class).b(n_2.f(Context.class)).e(HeartBeatComponentFactory.create()).c();
    }

    // Used by the component factory to build an instance from the container.
    static HeartBeatInfo access$000(e_2 container) {
        return new HeartBeatController(container.a(Context.class));
    }

    @Override
    public HeartBeatType getHeartBeatType(String sdkName) {
        long timestamp = System.currentTimeMillis();
        boolean shouldSendSdk = this.storage.shouldSendHeartBeat(sdkName, timestamp);
        boolean shouldSendGlobal = this.storage.shouldSendGlobal(timestamp);
        // Example: SDK due and global not due gives SDK; both due gives COMBINED; neither due
        // gives NONE.
        if (shouldSendSdk && shouldSendGlobal) {
            return HeartBeatType.COMBINED;
        }
        if (shouldSendGlobal) {
            return HeartBeatType.GLOBAL;
        }
        return shouldSendSdk ? HeartBeatType.SDK : HeartBeatType.NONE;
    }
}
