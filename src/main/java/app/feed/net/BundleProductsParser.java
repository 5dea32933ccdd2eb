package app.feed.net;

import android.sax.Element;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import app.bundle.UserBundleProduct;
import app.catalog.Publication;
import kotlin.jvm.internal.Ref;
import unnamed.BundleProductXmlListener;

/**
 * Reads the user's bundle products from a response: each product element becomes a
 * UserBundleProduct, and each publication element inside it one of that product's items.
 */
public final class BundleProductsParser {

    /**
     * Carries the account the publications are read for; their itemId is taken from item.
     */
    public static final class FeedItemBuilder {
        public final Publication item = new Publication();

        public FeedItemBuilder(Service service) {
            item.itemId = service.serviceId;
        }
    }

    /**
     * Sets the listeners on the response root and returns the list they fill while the response is
     * read, so it is complete only once the request has been performed.
     */
    public static List<UserBundleProduct> listen(Element root, Service service) {
        List<UserBundleProduct> products = new ArrayList<>();
        Ref.ObjectRef<UserBundleProduct> current = new Ref.ObjectRef<>();
        Element product = root.getChild("product");
        product.setStartElementListener(new BundleProductXmlListener(0, products, current));
        product.getChild("publication").setStartElementListener(new BundleProductXmlListener(1, new FeedItemBuilder(service), current));
        return products;
    }
}
