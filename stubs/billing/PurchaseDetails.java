/*
 * Carries only the product id, nothing else of a purchase.
 */
package billing;

/** Stand-in for the store's record of a purchase; see BillingHelper. */
public class PurchaseDetails {
    public final String productId;

    public PurchaseDetails(String productId) {
        this.productId = productId;
    }
}
