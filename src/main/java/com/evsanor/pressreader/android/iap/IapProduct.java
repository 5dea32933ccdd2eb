package com.evsanor.pressreader.android.iap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A product sold through the app store for an issue (get-issues "products"): its store id (sku),
 * name and kind; the price and currency come later from the store's details. A product with
 * back-issues (a date, yyyy-MM-dd) is offered only for issues after that date.
 */
public class IapProduct {
    public final String title;
    public final String productId;
    public final boolean isSubscription;
    public final boolean nonConsumable;
    public final boolean renewable;
    public final boolean hasExpiry;
    public final Date expires;
    public String price;
    public String currency;

    public IapProduct(String title, String productId, boolean isSubscription, boolean nonConsumable, boolean renewable, String backIssues) {
        this.title = title;
        this.productId = productId;
        this.isSubscription = isSubscription;
        this.nonConsumable = nonConsumable;
        this.renewable = renewable;
        this.hasExpiry = backIssues != null && !backIssues.isEmpty();
        this.expires = hasExpiry ? parseDate(backIssues) : null;
    }

    static Date parseDate(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
