/*
 * Ownership is a static set shared by every instance and kept across tests until clearPurchases;
 * loadOwnedPurchases does nothing and handleActivityResult always returns false.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app store's billing service, which cannot be reached here. It answers unpaid:
 * nothing is owned and a purchase fails, unless a test has recorded the purchase itself with
 * recordPurchase. As a store client does, it restores the owned purchases (onInitialized) once per
 * install, then reports that billing is ready. Only the members the app calls.
 */
public class BillingHelper {
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static final Set<String> owned = new HashSet<>();

    /** What the store tells its client. */
    public interface Callback {
        void onBillingReady();

        void onInitialized();

        void onPurchased(String productId, PurchaseDetails details);

        void onError(int errorCode, Throwable error);
    }

    private Callback callback;

    public BillingHelper(Context context, String licenseKey, Callback callback) {
        this.callback = callback;
        SharedPreferences store = context.getSharedPreferences("billing", Context.MODE_PRIVATE);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.callback != null && !store.getBoolean("restored", false)) {
                store.edit().putBoolean("restored", true).apply();
                this.callback.onInitialized();
            }
            if (this.callback != null) {
                this.callback.onBillingReady();
            }
        });
    }

    /** For tests only: the store now holds a purchase of the product. */
    public static synchronized void recordPurchase(String productId) {
        owned.add(productId);
    }

    /** For tests only: the store forgets every purchase. */
    public static synchronized void clearPurchases() {
        owned.clear();
    }

    public boolean isPurchased(String productId) {
        synchronized (BillingHelper.class) {
            return owned.contains(productId);
        }
    }

    public void loadOwnedPurchases() {
    }

    public void purchase(Activity activity, String productId) {
        if (callback == null) {
            return;
        }
        if (isPurchased(productId)) {
            callback.onPurchased(productId, new PurchaseDetails(productId));
        } else {
            callback.onError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
        callback = null;
    }
}
