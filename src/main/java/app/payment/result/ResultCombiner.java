/*
 * Combines a Resource carrying a SubscriptionState with a Resource carrying bundle entries into a
 * single Resource of SubscriptionsData for the subscriptions view model. It is used as an RxJava
 * BiFunction through the shared INSTANCE. States are checked in priority order: Uninitialized
 * first, then Loading, then Error. A Loaded result is built only when both inputs succeed.
 */
package app.payment.result;

import app.bundle.UserBundleProduct;
import app.notify.Resource;
import app.notify.SubscriptionState;

import app.util2.AppUtils;

import java.util.ArrayList;

import kotlin.Pair;

import io.reactivex.functions.BiFunction;

public final class ResultCombiner<T1, T2, R> implements BiFunction {

    public static final ResultCombiner INSTANCE = new ResultCombiner<>();

    @Override
    public Object apply(Object purchaseValue, Object bundleValue) {
        Resource purchaseResource = (Resource) purchaseValue;
        Resource bundleResource = (Resource) bundleValue;
        Resource result;

        // The order of these branches sets the priority: if purchase is Loading and bundle is
        // Error, the result is Loading, because loading is checked before errors.
        if (purchaseResource instanceof Resource.Uninitialized || bundleResource instanceof Resource.Uninitialized) {
            result = new Resource.Uninitialized();
        } else if (AppUtils.isLoading(purchaseResource) || AppUtils.isLoading(bundleResource)) {
            result = new Resource.Loading(null, false);
        } else if (AppUtils.isError(purchaseResource) || AppUtils.isError(bundleResource)) {
            // The message and retry flag come from whichever of the two resources AppUtils picks.
            result = new Resource.Error(AppUtils.getErrorMessage(purchaseResource, bundleResource),
                    AppUtils.getErrorTryAgain(purchaseResource, bundleResource),
                    null, false);
        } else if (AppUtils.isSuccess(purchaseResource) && AppUtils.isSuccess(bundleResource)) {

            SubscriptionState subscriptionState = (SubscriptionState) purchaseResource.data();

            // Each entry is a Pair whose first element is a UserBundleProduct; entries are kept in
            // their original order.
            Iterable iterable = (Iterable) bundleResource.data();

            ArrayList list = new ArrayList<>();

            // keep only the bundle entries whose product is a subscription
            for (Object item : iterable) {
                boolean addToList = ((UserBundleProduct) ((Pair) item).getFirst()).bundleProduct.isSubscription;
                if (addToList) {
                    list.add(item);
                }
            }

            MySubscriptionsViewModel.SubscriptionsData subscriptionsData =
                    new MySubscriptionsViewModel.SubscriptionsData(subscriptionState, list);
            result = new Resource.Loaded(subscriptionsData, false);

        } else {
            // Any other pairing, such as one success with a state matching none of the checks
            // above, falls back to Uninitialized.
            result = new Resource.Uninitialized();
        }

        return result;
    }
}
