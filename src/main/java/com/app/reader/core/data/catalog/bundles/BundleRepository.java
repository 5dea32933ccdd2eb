package com.app.reader.core.data.catalog.bundles;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.List;

import app.bundle.UserBundleProduct;
import app.notify.Resource;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The bundles on offer and the bundles the user bought, each as a subject holding the latest load
 * state. No bundle list is served to this app, so a refresh ends in a retryable error.
 */
public class BundleRepository {
    public final BehaviorSubject<Resource<List<Bundle>>> availableBundles =
            BehaviorSubject.createDefault(new Resource.Uninitialized<>());
    public final BehaviorSubject<Resource<List<UserBundleProduct>>> purchasedBundles =
            BehaviorSubject.createDefault(new Resource.Uninitialized<>());

    public void refresh() {
        availableBundles.onNext(new Resource.Error<>("No bundles available", true, null, false));
        purchasedBundles.onNext(new Resource.Error<>("No bundles available", true, null, false));
    }
}
