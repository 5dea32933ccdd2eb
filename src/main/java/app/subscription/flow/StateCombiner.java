/*
 * Stateless BiFunction, shared through INSTANCE, that combines a bundles Resource and a
 * user-bundle-products Resource into one Resource of UserBundleProduct and Bundle pairs. The
 * status is picked in priority order: Uninitialized if either side is, then Loading if either
 * loads, then Error from either. Only when both succeed are the two lists joined.
 */
package app.subscription.flow;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import app.notify.Resource;
import app.bundle.UserBundleProduct;

import app.util2.AppUtils;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;

public final class StateCombiner<T1, T2, R> implements BiFunction {
    public static final StateCombiner INSTANCE = new StateCombiner<>();

    @Override
    public Object apply(Object o, Object o1) {
        Resource resource = (Resource) o;
        Resource resource2 = (Resource) o1;
        Resource resource3;
        // Order matters: an uninitialized side wins over a loading or failed one, so Uninitialized
        // plus Error gives Uninitialized, not Error.
        if ((resource instanceof Resource.Uninitialized) || (resource2 instanceof Resource.Uninitialized)) {
            resource3 = new Resource.Uninitialized<>();
        } else if (AppUtils.isLoading(resource) || AppUtils.isLoading(resource2)) {
            resource3 = new Resource.Loading<>(null, false);
        } else if (AppUtils.isError(resource) || AppUtils.isError(resource2)) {
            // Both resources are passed in to obtain the error message and the retry flag.
            resource3 = new Resource.Error<>(AppUtils.getErrorMessage(resource, resource2), AppUtils.getErrorTryAgain(resource, resource2), null, false);
        } else if (AppUtils.isSuccess(resource) && AppUtils.isSuccess(resource2)) {
            Iterable<UserBundleProduct> subscriptionData = (Iterable<UserBundleProduct>) resource2.data();
            ArrayList arrayList = new ArrayList<>();
            // Pair each user bundle product with the bundle of the same product id, skipping those without one
            for (UserBundleProduct findBundle : subscriptionData) {
                Object next;
                String productId;
                BundleProduct bundleProduct;
                // The bundle list is scanned from the start for each product, and the first
                // matching bundle is taken. So the join costs products times bundles comparisons.
                Iterator it = ((Iterable) resource.data()).iterator();
                do {
                    if (!it.hasNext()) {
                        next = null;
                        break;
                    }
                    next = it.next();
                    productId = ((Bundle) next).getProductId();
                    bundleProduct = findBundle.bundleProduct;
                } while (bundleProduct == null || !String.valueOf(bundleProduct.productId).equals(productId));
                Bundle bundle = (Bundle) next;
                if (bundle != null) {
                    arrayList.add(new Pair<>(findBundle, bundle));
                }
            }
            // The result keeps the order of the user products, not of the bundles.
            resource3 = new Resource.Loaded<>(arrayList, false);
        } else {
            // Reached when neither side is uninitialized, loading or failed, yet the two are not
            // both successes.
            resource3 = new Resource.Uninitialized<>();
        }
        return resource3;
    }
}
