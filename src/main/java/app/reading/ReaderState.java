package app.reading;

import app.purchase.PurchaseInfo;

/**
 * The store purchase an issue order confirms: the product's sku and the purchase token.
 */
public class ReaderState extends PurchaseInfo {

    public ReaderState(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }
}
