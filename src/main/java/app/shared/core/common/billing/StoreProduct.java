package app.shared.core.common.billing;

/**
 * The app store's details of a product: its price as the store formats it, and the currency.
 */
public class StoreProduct {
    public final String productId;
    public final String price;
    public final String currency;

    public StoreProduct(String productId, String price, String currency) {
        this.productId = productId;
        this.price = price;
        this.currency = currency;
    }
}
