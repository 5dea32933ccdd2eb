package app.billing;

import org.json.JSONException;
import org.json.JSONObject;

import app.shared.core.common.billing.StoreProduct;

/**
 * A product's details as the store's DETAILS_LIST JSON gives them: its sku, the price as the store
 * formats it, and the currency code.
 */
public class SkuDetails extends StoreProduct {
    public final String sku;

    public SkuDetails(String json) throws JSONException {
        this(new JSONObject(json));
    }

    private SkuDetails(JSONObject object) {
        super(object.optString("productId"), object.optString("price"), object.optString("price_currency_code"));
        this.sku = productId;
    }
}
