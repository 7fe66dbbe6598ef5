/*
 * Parses a store purchase record from JSON, keeping only productId; a record without it throws
 * JSONException.
 */
package app.inappbilling;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase record as the store gives it. */
public class BillingResult {
    public final String productId;

    public BillingResult(String json) throws JSONException {
        this.productId = new JSONObject(json).getString("productId");
    }
}
