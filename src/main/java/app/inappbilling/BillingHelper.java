/*
 * Keeps the app's view of owned store purchases in two inventories, in-app and subscription,
 * refilled from the billing service. The first load is posted to the main looper, so it and the
 * listener's logOwnedItems and refreshSubscriptions calls run after the constructor returns.
 * subscribe reports a refused buy with its code, and on success reloads both inventories before
 * handing the new record to onPurchaseResult.
 */
package app.inappbilling;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.List;

import stubs.PlayBillingService;

public class BillingHelper {
    public interface PurchaseListener {
        void onPurchaseResult(String productId, BillingResult purchase);

        void onFailure(int code, Throwable throwable);

        void logOwnedItems();

        void refreshSubscriptions();
    }

    /**
     * Code given to onFailure when a purchase record can't be parsed.
     */
    private static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    public final Inventory managedInventory = new Inventory();
    public final Inventory subscriptionInventory = new Inventory();
    private final Activity activity;
    private final PurchaseListener listener;

    public BillingHelper(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Like the real service, connects once the activity holds this helper.
        new Handler(Looper.getMainLooper()).post(this::onConnected);
    }

    private void onConnected() {
        if (loadInventories()) {
            listener.logOwnedItems();
            listener.refreshSubscriptions();
        }
    }

    public List<String> getPurchases(String type) {
        return PlayBillingService.getPurchases(activity.getPackageName(), type);
    }

    public void subscribe(String productId) {
        final int response = PlayBillingService.buy(activity.getPackageName(), productId, "subs");
        // A refused buy reports the service's code with no throwable and leaves the inventories as
        // they were.
        if (response != PlayBillingService.BILLING_RESPONSE_RESULT_OK) {
            listener.onFailure(response, null);
            return;
        }
        if (loadInventories()) {
            // The record is looked up by product id, so this is null if the store returned no
            // record for it.
            listener.onPurchaseResult(productId, subscriptionInventory.items.get(productId));
        }
    }

    /** Loads the owned purchases; a record that can't be read is reported as a failure. */
    private boolean loadInventories() {
        try {
            load(managedInventory, "inapp");
            load(subscriptionInventory, "subs");
            return true;
        } catch (JSONException e) {
            listener.onFailure(BILLING_RESPONSE_RESULT_ERROR, e);
            return false;
        }
    }

    private void load(Inventory inventory, String type) throws JSONException {
        // Cleared first so purchases no longer returned disappear; a parse error midway leaves
        // only the records before it, and a repeated product id keeps the later record.
        inventory.items.clear();
        for (String json : getPurchases(type)) {
            final BillingResult purchase = new BillingResult(json);
            inventory.items.put(purchase.productId, purchase);
        }
    }
}
