/*
 * Purchases of one type, keyed by product id, as last loaded.
 */
package app.inappbilling;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    public final Map<String, BillingResult> items = new HashMap<>();
}
