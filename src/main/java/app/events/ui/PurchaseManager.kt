/*
 * Turns BillingHelper events for one product into a single PurchaseResult listener and a stored
 * purchased preference. onBillingReady asks BillingHelper to load owned purchases, and
 * onInitialized reads ownership and applies it. Set the listener before these events arrive; after
 * release every call is a no-op.
 */
package app.events.ui

import app.events.ui.AppPreferences.INSTANCE as AppPreferences
import android.app.Activity
import android.content.Context
import android.content.Intent
import billing.BillingHelper
import billing.PurchaseDetails

class PurchaseManager(private val context: Context) : BillingHelper.Callback {

    private var productId: String = "upgrade"
    private var billing: BillingHelper? = BillingHelper(
        context,
        "YOUR_LICENSE_KEY",
        this
    )
    /**
     * Null until setCallback; earlier events still update the preference but notify nobody.
     */
    private var callback: ((PurchaseResult) -> Unit)? = null

    /**
     * Both branches notify the listener first, then store the flag.
     */
    private fun applyPurchaseState(purchased: Boolean) {
        if (purchased) {
            callback?.invoke(PurchaseResult.PURCHASED)
            AppPreferences.setBooleanPref(context, AppPreferences.purchased, true)
        } else {
            callback?.invoke(PurchaseResult.NOT_PURCHASED)
            AppPreferences.setBooleanPref(context, AppPreferences.purchased, false)
        }
    }

    override fun onInitialized() {
        // A null billing after release counts as not purchased and clears the stored flag.
        applyPurchaseState(billing?.isPurchased(productId) == true)
    }

    override fun onError(errorCode: Int, error: Throwable?) {
        // errorCode and error are dropped, and the stored flag is left unchanged.
        callback?.invoke(PurchaseResult.ERROR)
    }

    override fun onPurchased(productId: String, details: PurchaseDetails?) {
        AppPreferences.setBooleanPref(context, AppPreferences.purchased, true)
        callback?.invoke(PurchaseResult.PURCHASED)
    }

    override fun onBillingReady() {
        billing?.loadOwnedPurchases()
    }

    fun release() {
        billing?.release()
        billing = null
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        // Returns false once released, so the caller must handle the result itself.
        return billing?.handleActivityResult(requestCode, resultCode, data) ?: false
    }

    fun launchPurchase(activity: Activity) {
        billing?.purchase(activity, productId)
    }

    fun setCallback(cb: (PurchaseResult) -> Unit) {
        callback = cb
    }

    companion object {
        enum class PurchaseResult {
            PURCHASED,
            ERROR,
            NOT_PURCHASED
        }
    }
}
