package app.billing;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the store holds for this app, by product id.
 */
public class InAppPurchases {
    public final Map<String, PurchaseData> purchases = new HashMap<>();

    /** One purchase, read from the store's INAPP_PURCHASE_DATA JSON. */
    public static class PurchaseData extends app.reading.model.PurchaseData {
        public PurchaseData(String json) throws JSONException {
            super(json);
        }
    }
}
