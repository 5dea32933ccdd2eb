package app.purchase;

/**
 * A store purchase to confirm with an issue order: the product's sku and the purchase token.
 */
public class PurchaseInfo {
    public String sku;
    public String token;

    public PurchaseInfo() {
    }

    public PurchaseInfo(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }
}
