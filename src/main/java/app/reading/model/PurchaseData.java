package app.reading.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as the store reports it (its INAPP_PURCHASE_DATA JSON): the product bought and
 * the token that confirms it with the issue order.
 */
public class PurchaseData {
    public final String json;
    public final String orderId;
    public final String productId;
    public final String purchaseToken;

    public PurchaseData(String json) throws JSONException {
        this.json = json;
        JSONObject object = new JSONObject(json);
        this.orderId = object.optString("orderId");
        this.productId = object.optString("productId");
        this.purchaseToken = object.optString("purchaseToken");
    }

    @Override
    public String toString() {
        return json;
    }
}
