/*
 * Keeps the purchased state for MemberActivity in two places at once, the static
 * AppSettings.purchased flag and the "ispur" preference, and every path writes both together. A
 * purchase result, a failure and a subscription refresh each set the flag; a purchase also tells
 * the user to restart. Logging owned items only reads the helper's managed and subscription
 * inventories.
 */
package app.billing;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import app.config.AppSettings;
import app.inappbilling.BillingHelper;
import app.inappbilling.BillingResult;
import app.inappbilling.Inventory;

import com.krips.fvid.activities.MainActivity;
import com.krips.fvid.activities.MemberActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase listener for {@link MemberActivity}.
 */
public class MemberPurchaseListener implements BillingHelper.PurchaseListener {
    public final MemberActivity activity;

    public MemberPurchaseListener(MemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseResult(String productId, BillingResult purchase) {
        // Any non-null result counts as a purchase, whatever product id it carries; a null result
        // clears the flag.
        if (purchase != null) {

            AppSettings.purchased = true;
            SharedPreferences.Editor edit = activity.prefs.edit();
            edit.putBoolean("ispur", AppSettings.purchased);
            // commit blocks until the preference is written, so the flag is stored before the
            // toast appears.
            edit.commit();

            // Purchased
            Toast.makeText(activity, "Restart Application for get New Video.", Toast.LENGTH_SHORT).show();
        } else {// Not purchased
            AppSettings.purchased = false;
            SharedPreferences.Editor edit = activity.prefs.edit();
            edit.putBoolean("ispur", AppSettings.purchased);
            edit.commit();
        }
    }

    @Override
    public void onFailure(int code, Throwable throwable) {
        // Every failure code, whatever its cause, stores false.
        AppSettings.purchased = false;
        SharedPreferences.Editor edit = activity.prefs.edit();
        edit.putBoolean("ispur", AppSettings.purchased);
        edit.commit();
    }

    @Override
    public void logOwnedItems() {

        Inventory inventory = activity.billing.managedInventory;
        // Inventory keys are product ids; they are copied to a list before being logged.
        List<String> list = new ArrayList<>(inventory.items.keySet());
        for (String str : list) {
            Log.d(MainActivity.class.getSimpleName(), "Owned Managed Product: " + str);
        }

        Inventory subscriptionInventory = activity.billing.subscriptionInventory;
        List<String> subscriptionList = new ArrayList<>(subscriptionInventory.items.keySet());
        for (String str : subscriptionList) {
            Log.d(MainActivity.class.getSimpleName(), "Owned Subscription: " + str);
        }

    }

    @Override
    public void refreshSubscriptions() {

        List<String> list = activity.billing.getPurchases("subs");
        boolean isValid = false;
        // When getPurchases returns null or nothing, the loop is skipped and the false branch
        // below runs.
        if (list != null && !list.isEmpty()) {
            for (String str : list) {
                Log.e("pujson", str);
                // A purchase string qualifies if it contains the package name; the flag is written
                // once per matching string.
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
