/*
 * Process-wide singleton that keeps, in the FirebaseAppHeartBeat shared preferences, the last
 * approved time for each key. shouldSendGlobal applies the same daily rule as shouldSendHeartBeat
 * to the fire-global key.
 */
package heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

class HeartBeatStorage {
    private static HeartBeatStorage instance;
    private final SharedPreferences preferences;

    private HeartBeatStorage(Context context) {
        this.preferences = context.getSharedPreferences("FirebaseAppHeartBeat", 0);
    }

    static HeartBeatStorage getInstance(Context context) {
        HeartBeatStorage heartBeatStorage;
        // Locking on the class makes concurrent first calls share one instance; the Context from
        // the first call is the one that gets used.
        synchronized (HeartBeatStorage.class) {
            if (instance == null) {
                instance = new HeartBeatStorage(context);
            }
            heartBeatStorage = instance;
        }
        return heartBeatStorage;
    }

    boolean shouldSendGlobal(long timestamp) {
        boolean shouldSendHeartBeat;
        synchronized (this) {
            shouldSendHeartBeat = shouldSendHeartBeat("fire-global", timestamp);
        }
        return shouldSendHeartBeat;
    }

    // Stores the timestamp and reports true at most once a day per key.
    boolean shouldSendHeartBeat(String sdkName, long timestamp) {
        synchronized (this) {
            if (!this.preferences.contains(sdkName)) {
                this.preferences.edit().putLong(sdkName, timestamp).apply();
                return true;
            }
            // Example: with 1,000 stored and a current time of 86,400,999, the gap is 86,399,999,
            // which is under a day, so the result is false and nothing is written.
            if (timestamp - this.preferences.getLong(sdkName, -1L) < 86400000L) {
                return false;
            }
            this.preferences.edit().putLong(sdkName, timestamp).apply();
        }
        return true;
    }
}
