package com.evsanor.pressreader.android.core.purchase;

/**
 * A bundle the server sells (get-issues "internal-bundle-products", the user's bundles): its id,
 * name, formatted price and billing period.
 */
public class BundleProduct {

    /** The billing period: count units of type ("month", "year", ...). */
    public static class Period {
        public final int count;
        public final String type;

        public Period(int count, String type) {
            this.count = count;
            this.type = type;
        }
    }

    public final int id;
    public final int productId;
    public final String name;
    public final String title;
    public final boolean isSubscription;
    public final boolean nonConsumable;
    public final boolean renewable;
    /** Renewed by itself when the period ends. */
    public final boolean active;
    /** The price as the server formats it, currency included ("$9.99"). */
    public final String price;
    public final String description;
    public final Period billingPeriod;

    public BundleProduct(int id, String name, boolean isSubscription, boolean nonConsumable, boolean renewable, String price, Period billingPeriod) {
        this.id = id;
        this.productId = id;
        this.name = name;
        this.title = name;
        this.isSubscription = isSubscription;
        this.nonConsumable = nonConsumable;
        this.renewable = renewable;
        this.active = renewable;
        this.price = price;
        this.description = price;
        this.billingPeriod = billingPeriod;
    }
}
