/*
 * Builds UserBundleProduct records from the start tags of a bundle-products XML feed. A kind 0
 * listener reads a product element, appends the new record to the list in target and stores it in
 * the ObjectRef held in holder. A kind 1 listener turns each publication element into a
 * Publication and adds it to whatever record that ObjectRef points to at that moment. Both
 * listeners must share one ObjectRef, and publication elements only land in a product after a
 * product element has been read; before that they are dropped.
 */
package unnamed;

import android.sax.StartElementListener;

import app.catalog.Publication;
import app.feed.net.BundleProductsParser;
import app.bundle.UserBundleProduct;
import app.subscription.flow.SubscriptionStatus;
import app.util.StringUtils;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

public final class BundleProductXmlListener implements StartElementListener {
    /**
     * 0 for product elements and 1 for publication elements; any other value makes start throw a
     * NullPointerException.
     */
    public final int kind;
    /**
     * A List that collects the records for kind 0; a BundleProductsParser.FeedItemBuilder whose
     * current item supplies the itemId for kind 1.
     */
    public final Object target;
    /**
     * The ObjectRef shared by the two kinds, which holds the product read last.
     */
    public final Object holder;

    @Override // android.sax.StartElementListener
    public final void start(Attributes attributes) {
        // kind 0 reads a bundle product element, kind 1 a publication of the product read last
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            UserBundleProduct userBundleProduct = (UserBundleProduct) ((kotlin.jvm.internal.Ref.ObjectRef) this.holder).element;
            // A publication is skipped when no product has been read yet or that product has no
            // bundleItems list.
            if (!(userBundleProduct == null || userBundleProduct.bundleItems == null)) {
                Publication publication = new Publication();
                // The itemId comes from the builder's current item, not from this element's
                // attributes.
                publication.itemId = ((BundleProductsParser.FeedItemBuilder) this.target).item.itemId;
                publication.title = attributes.getValue("publication-name");
                publication.name = attributes.getValue("publication-cid");
                userBundleProduct.bundleItems.add(publication);
            }
        } else {
            // Both numeric ids must be present and numeric; a missing or non-numeric value throws
            // NumberFormatException before anything is added.
            int parseInt = Integer.parseInt(attributes.getValue("user-product-id"));
            Integer valueOf = Integer.valueOf(attributes.getValue("product-id"));
            // Each flag is true only for the exact string "1", so "true" or "0" both read as
            // false.
            BundleProduct bundleProduct = new BundleProduct(valueOf.intValue(), attributes.getValue("product-name"), "1".equals(attributes.getValue("is-subscription")), "1".equals(attributes.getValue("is-consumable")), "1".equals(attributes.getValue("is-auto-renewable")), attributes.getValue("formatted-bundle-price"), new BundleProduct.Period(StringUtils.parseInt(attributes.getValue("issue-date-to"), 10, 1), attributes.getValue("issue-date-to-type")));
            String value = attributes.getValue("status-name");
            // SubscriptionStatus.valueOf needs status-name to match a constant exactly; an unknown
            // name throws IllegalArgumentException and a missing one a NullPointerException.
            UserBundleProduct userBundleProduct2 = new UserBundleProduct(parseInt, bundleProduct, SubscriptionStatus.valueOf(value), null, new java.util.ArrayList<>());
            // getIndex returns -1 for an absent attribute, so renewDate is set only when
            // renew-date is present.
            if (attributes.getIndex("renew-date") >= 0) {
                try {
                    // A value that does not parse as year-month-day raises ParseException, which
                    // is printed, and the record is still added without a renew date.
                    userBundleProduct2.renewDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(attributes.getValue("renew-date"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            ((List) this.target).add(userBundleProduct2);
            ((kotlin.jvm.internal.Ref.ObjectRef) this.holder).element = userBundleProduct2;
        }
    }

    public BundleProductXmlListener(int kind, Object target, Object holder) {
        this.kind = kind;
        this.target = target;
        this.holder = holder;
    }
}
