/*
 * Mirrors the billing state reported by BillingHelper into a purchased flag, kept both in
 * AppSettings.purchased and under the "ispur" key of the activity's preferences. Failures and
 * subscription refreshes decide the flag, while owned product and subscription ids are only
 * logged. It reads the helper and the preferences through the public fields of the LetsGoActivity
 * it is built with.
 */
package app.billing;

import android.content.SharedPreferences;
import android.util.Log;

import app.config.AppSettings;
import app.inappbilling.BillingHelper;
import app.inappbilling.BillingResult;
import app.inappbilling.Inventory;

import com.krips.fvid.activities.LetsGoActivity;
import com.krips.fvid.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class LetsGoPurchaseListener implements BillingHelper.PurchaseListener {
    public final LetsGoActivity activity;

    public LetsGoPurchaseListener(LetsGoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseResult(String productId, BillingResult purchase) {

    }

    @Override
    public void onFailure(int code, Throwable throwable) {
        AppSettings.purchased = false;
        // commit writes synchronously, so the false flag is on disk before the method returns.
        SharedPreferences.Editor edit = activity.prefs.edit();
        edit.putBoolean("ispur", AppSettings.purchased);
        edit.commit();
    }

    @Override
    public void logOwnedItems() {

        Inventory inventory = activity.billingHelper.managedInventory;
        // Keys are copied into a list before logging; each key is a product id.
        List<String> purchaseList = new ArrayList<>(inventory.items.keySet());
        for (String sku : purchaseList) {
            Log.d(MainActivity.class.getSimpleName(), "Owned Managed Product: " + sku);
        }

        Inventory subscriptionInventory = activity.billingHelper.subscriptionInventory;
        List<String> subscriptionList = new ArrayList<>(subscriptionInventory.items.keySet());
        for (String sku : subscriptionList) {
            Log.d(MainActivity.class.getSimpleName(), "Owned Subscription: " + sku);
        }
    }

    @Override
    public void refreshSubscriptions() {
        List<String> list = activity.billingHelper.getPurchases("subs");
        boolean isValid = false;
        // A null or empty list skips the loop and falls through to the false branch below.
        if (list != null && !list.isEmpty()) {
            for (String str : list) {
                Log.e("pujson", str);
                // A purchase counts when its string contains the app's package name; each match
                // rewrites true, so several matches write the same value again.
                if (str.contains(activity.getPackageName())) {
                    isValid = true;
                    AppSettings.purchased = true;
                    SharedPreferences.Editor edit = activity.prefs.edit();
                    edit.putBoolean("ispur", AppSettings.purchased);
                    edit.commit();
                }
            }
        }
        if (!isValid) {
            AppSettings.purchased = false;
            SharedPreferences.Editor edit = activity.prefs.edit();
            edit.putBoolean("ispur", AppSettings.purchased);
            edit.commit();
        }
    }


}
