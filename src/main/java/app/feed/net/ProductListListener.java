/*
 * Builds an in-app product from each matched XML element's attributes and adds it to a
 * caller-owned list, filtering by expiry against a reference date.
 */
package app.feed.net;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;

public final class ProductListListener implements StartElementListener {

    public final Date date;
    public final List products;

    public ProductListListener(Date date, List products) {
        this.date = date;
        this.products = products;
    }

    @Override
    public void start(Attributes attrs) {
        // Each flag is true only for the exact string 1; any other value or a missing attribute
        // gives false.
        IapProduct product = new IapProduct(attrs.getValue("product-name"), attrs.getValue("sku"), "1".equals(attrs.getValue("is-subscription")), "1".equals(attrs.getValue("non-consumable")), "1".equals(attrs.getValue("is-renewable")), attrs.getValue("back-issues"));
        Date expires = product.expires;
        if (!product.hasExpiry || expires == null || date.after(expires)) {
            products.add(product);
        }
    }
}
