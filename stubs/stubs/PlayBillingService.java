/*
 * Stand-in for Google Play's billing service, which is not ours and is not rebuilt.
 * It answers unpaid: it holds no purchases and refuses every buy. Only tests set it to paid.
 */
package stubs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlayBillingService {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    /** Set by tests alone: then a buy is paid and recorded. */
    public static boolean paid;
    /** Purchase records (JSON) by package name and type. */
    public static final Map<String, List<String>> owned = new HashMap<>();

    private PlayBillingService() {
    }

    public static List<String> getPurchases(String packageName, String type) {
        return new ArrayList<>(owned.getOrDefault(packageName + ":" + type, new ArrayList<>()));
    }

    /**
     * Records the purchase at once and returns only a code, unlike Play billing, where a buy gives
     * a purchase screen to launch and the result comes back later.
     */
    public static int buy(String packageName, String productId, String type) {
        if (!paid) {
            return BILLING_RESPONSE_RESULT_USER_CANCELED;
        }
        try {
            final String record = new JSONObject().put("packageName", packageName).put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0).toString();
            owned.computeIfAbsent(packageName + ":" + type, k -> new ArrayList<>()).add(record);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return BILLING_RESPONSE_RESULT_OK;
    }
}
