package app.feed.net;

import android.os.Bundle;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import app.bundle.UserBundleProduct;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The account's bundle-product commands, run on the io scheduler.
 */
public final class AccountRequests {

    /**
     * The bundle products the account holds, in the order the server lists them.
     */
    public static Single<List<UserBundleProduct>> fetchUserBundles(final Service service) {
        return Single.fromCallable(() -> {
            HttpRequestHelper request = new HttpRequestHelper("get-user-bundle-products", false, false);
            List<UserBundleProduct> products = BundleProductsParser.listen(request.rootElement, service);
            request.performRequest(service, null, 30000);
            return products;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Cancels one of the account's bundle products, named by its user product id.
     */
    public static Completable cancelBundleProduct(final Service service, final int userProductId) {
        return Completable.fromAction(() -> {
            HttpRequestHelper request = new HttpRequestHelper("cancel-user-bundle-product", false, false);
            Bundle params = new Bundle();
            params.putString("user-product-id", String.valueOf(userProductId));
            request.setExtraParams(params);
            request.performRequest(service, null, 30000);
        }).subscribeOn(Schedulers.io());
    }
}
