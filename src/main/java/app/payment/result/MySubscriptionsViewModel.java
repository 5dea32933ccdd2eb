package app.payment.result;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.article.util.AccountState;
import app.article.util.ArticleUtils;
import app.bundle.UserBundleProduct;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.feed.net.AccountRequests;
import app.ixnotor.data.SchedulerProvider;
import app.ixnotor.model.IxnoTorSubscription;
import app.notify.ErrorAction;
import app.notify.ErrorEvent;
import app.notify.net.PublicationsHubController;
import app.notify.Period;
import app.notify.Resource;
import app.notify.ServiceRegistry;
import app.notify.SubscriptionState;
import app.registration.BillingFields;
import app.settings.FeedbackEmailSender;
import app.util2.AppUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Pair;

/**
 * The state behind the My Subscriptions screen for one account: its subscription status, its
 * bundle products and its billing (card) details, each as a resource the screen observes. Errors
 * of the actions taken on the screen come out once through result.
 */
public final class MySubscriptionsViewModel extends AndroidViewModel {

    /**
     * The subscription row drawn for a premium account.
     */
    public static final class SubscriptionInfo {
        public final String name;
        public final boolean isUnlimited;
        public final boolean isTrial;
        public final long expires;

        public SubscriptionInfo(String name, boolean isUnlimited, boolean isTrial, long expires) {
            this.name = name;
            this.isUnlimited = isUnlimited;
            this.isTrial = isTrial;
            this.expires = expires;
        }
    }

    /**
     * What the subscription list is drawn from: the account's subscription state and each bundle
     * product of the account with the bundle it stands for.
     */
    public static final class SubscriptionsData {
        public final SubscriptionState state;
        public final List<Pair<UserBundleProduct, Bundle>> pairs;

        public SubscriptionsData(SubscriptionState state, List<Pair<UserBundleProduct, Bundle>> pairs) {
            this.state = state;
            this.pairs = pairs;
        }
    }

    public final AccountState appConfiguration = PressApp.getInstance().getAppConfiguration();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final MutableLiveData<ErrorEvent> result = new MutableLiveData<>();
    public final MutableLiveData<Resource<SubscriptionState>> order = new MutableLiveData<>();
    public final MutableLiveData<Boolean> needShowSignIn = new MutableLiveData<>();
    public final MutableLiveData<SubscriptionInfo> subscription = new MutableLiveData<>();
    public final MutableLiveData<Resource<BillingInfoUiData>> billingInfo = new MutableLiveData<>();
    public final MutableLiveData<Resource<List<UserBundleProduct>>> bundleProducts = new MutableLiveData<>();
    /** Card payments go through the server only when the store's own billing is not used. */
    public final boolean isECommerceAvailable = !appConfiguration.billing.googleStoreEnabled;
    public Service service;
    /** The subscription state and the bundle products as one resource: loading or failed while either is. */
    public final MediatorLiveData<Resource<SubscriptionsData>> dataLiveData = new MediatorLiveData<>();
    /** The account's auto-delivery subscriptions (the switches of single-title bundles). */
    public final MutableLiveData<Resource<List<IxnoTorSubscription>>> ixnoTorSubscriptions = new MutableLiveData<>();
    /** The account's subscription state is a premium one. */
    public boolean premium;

    public MySubscriptionsViewModel(Application application) {
        super(application);
        dataLiveData.addSource(order, value -> combineData());
        dataLiveData.addSource(bundleProducts, value -> combineData());
        Service defaultService = ServiceRegistry.getDefaultService();
        needShowSignIn.setValue(defaultService == null || defaultService.isDeviceAccount());
        if (defaultService != null) {
            loadData(defaultService);
        }
    }

    public final void loadData(Service service) {
        this.service = service;
        loadSubscription(service);
        loadBundleProducts(service);
        loadBillingInfo(service);
        loadIxnoTor(service);
    }

    private void loadSubscription(Service service) {
        order.setValue(new Resource.Loading<>(null, false));
        disposables.add(io.reactivex.Single.zip(
                io.reactivex.Single.fromCallable(() -> ArticleUtils.fetchSubscriptionStatus(service)).subscribeOn(io.reactivex.schedulers.Schedulers.io()),
                ArticleUtils.isUnlimited(service),
                kotlin.Pair::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    SubscriptionState state = loaded.getFirst();
                    premium = state.isPremium;
                    // A suspended or undated status gets no subscription row.
                    if (state.isPremium && !state.isSuspended && state.expiryDate != null) {
                        subscription.setValue(new SubscriptionInfo(state.serviceName != null ? state.serviceName : "",
                                loaded.getSecond(), state.hasPromo, state.expiryDate.getTime()));
                    }
                    order.setValue(new Resource.Loaded<>(state, false));
                }, error -> order.setValue(ArticleUtils.toErrorResult(error, getApplication()))));
    }

    private void loadBundleProducts(Service service) {
        bundleProducts.setValue(new Resource.Loading<>(null, false));
        disposables.add(AccountRequests.fetchUserBundles(service)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(products -> bundleProducts.setValue(new Resource.Loaded<>(products, false)),
                        error -> bundleProducts.setValue(ArticleUtils.toErrorResult(error, getApplication()))));
    }

    private void loadBillingInfo(Service service) {
        billingInfo.setValue(new Resource.Loading<>(null, false));
        disposables.add(ArticleUtils.loadRegistrationConfig(service)
                .map(BillingFields::toBillingInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> billingInfo.setValue(new Resource.Loaded<>(info, false)),
                        error -> billingInfo.setValue(ArticleUtils.toErrorResult(error, getApplication()))));
    }

    /** The subscription state and the products, each with the bundle it stands for, as one resource. */
    private void combineData() {
        Resource<SubscriptionState> state = order.getValue();
        Resource<List<UserBundleProduct>> products = bundleProducts.getValue();
        if (state == null || products == null) {
            return;
        }
        List<Pair<UserBundleProduct, Bundle>> pairs = null;
        if (products.data() != null) {
            pairs = new ArrayList<>();
            for (UserBundleProduct product : products.data()) {
                pairs.add(new Pair<>(product, bundleOf(product)));
            }
        }
        dataLiveData.setValue((Resource<SubscriptionsData>) ResultCombiner.INSTANCE.apply(state, products.copyWith(pairs)));
    }

    /** The bundle a product of the account stands for: its name, titles, period and renewal. */
    private static Bundle bundleOf(UserBundleProduct product) {
        BundleProduct bundleProduct = product.bundleProduct;
        String type = bundleProduct.billingPeriod != null && bundleProduct.billingPeriod.type != null
                ? bundleProduct.billingPeriod.type.toLowerCase(Locale.US) : "";
        Period period = type.startsWith("day") ? Period.Daily : type.startsWith("week") ? Period.Weekly
                : type.startsWith("year") ? Period.Yearly : Period.Monthly;
        Bundle bundle = new Bundle(bundleProduct.productId, bundleProduct.name, String.valueOf(bundleProduct.productId), 0.0, null, period);
        bundle.titles = product.bundleItems;
        bundle.autoRenewable = bundleProduct.renewable;
        return bundle;
    }

    private void loadIxnoTor(Service service) {
        ixnoTorSubscriptions.setValue(new Resource.Loading<>(null, false));
        disposables.add(SchedulerProvider.getSubscriptions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    List<IxnoTorSubscription> own = new ArrayList<>();
                    for (IxnoTorSubscription subscription : list) {
                        if (service.host != null && service.host.equals(subscription.serviceName)) {
                            own.add(subscription);
                        }
                    }
                    ixnoTorSubscriptions.setValue(new Resource.Loaded<>(own, false));
                }, error -> ixnoTorSubscriptions.setValue(ArticleUtils.toErrorResult(error, getApplication()))));
    }

    /** The title has an enabled auto-delivery subscription on the account of that service host. */
    public final boolean isIxnoTorEnabled(String cid, String serviceName) {
        List<IxnoTorSubscription> list = AppUtils.getValueOrNull(ixnoTorSubscriptions.getValue());
        if (list != null) {
            for (IxnoTorSubscription subscription : list) {
                if (cid != null && cid.equals(subscription.cid) && serviceName != null && serviceName.equals(subscription.serviceName)) {
                    return isEnabledFor(cid, subscription.enabled);
                }
            }
        }
        return false;
    }

    /** A title's auto-delivery is on when its subscription is enabled and the title is named. */
    public final boolean isEnabledFor(String cid, boolean enabled) {
        return cid != null && enabled;
    }

    /**
     * Turns the title's auto-delivery subscription on or off on the account's server, then reads
     * the subscriptions again; a title without one is left as it is.
     */
    public final void turnIxnoTor(String cid, Service service, boolean enabled) {
        List<IxnoTorSubscription> list = AppUtils.getValueOrNull(ixnoTorSubscriptions.getValue());
        if (list == null) {
            return;
        }
        for (IxnoTorSubscription subscription : list) {
            if (cid.equals(subscription.cid)) {
                disposables.add(io.reactivex.Completable.fromAction(() -> SchedulerProvider.saveSubscription(subscription, enabled, true))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> loadIxnoTor(service), error -> loadIxnoTor(service)));
                return;
            }
        }
    }

    /** The app's configuration lets subscriptions be managed from this screen. */
    public final boolean canManageSubscription() {
        return Boolean.parseBoolean(getApplication().getString(StringResourceIds.settings_subscription_management_enable));
    }

    public final void onDataStatusViewClicked() {
        if (service != null) {
            loadSubscription(service);
            loadBundleProducts(service);
        }
    }

    public final void onCreditCardStatusViewClicked() {
        if (service != null) {
            loadBillingInfo(service);
        }
    }

    /** Reloads all the account's data: the subscription, the bundle products and the card. */
    public final void handleClick() {
        if (service != null) {
            loadData(service);
        }
    }

    public final void openEmail() {
        FeedbackEmailSender.sendFeedbackEmail(FeedbackEmailSender.instance, null, getApplication());
    }

    public final void openPhoneDialer() {
        String phone = getApplication().getString(StringResourceIds.pref_feedback_phone_number);
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(intent);
    }

    /**
     * Cancels the product on the server and reloads the products; a failure is shown once through
     * result, with a retry.
     */
    public final void do_cancelBundleProduct(UserBundleProduct product) {
        Service service = this.service;
        if (service == null) {
            return;
        }
        disposables.add(AccountRequests.cancelBundleProduct(service, product.userProductId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> loadBundleProducts(service), error -> {
                    ErrorEvent event = new ErrorEvent(ArticleUtils.getString(this, StringResourceIds.error_dialog_title),
                            ArticleUtils.getString(this, StringResourceIds.error_contacting_server),
                            new ErrorAction(ArticleUtils.getString(this, StringResourceIds.btn_retry), () -> do_cancelBundleProduct(product)),
                            new ErrorAction(ArticleUtils.getString(this, StringResourceIds.btn_cancel), null));
                    result.setValue(event);
                    result.setValue(null);
                }));
    }

    /**
     * Buys the bundle product again on the account's server (purchase-bundle) for the account whose
     * billing data is loaded, then reloads the products; a refusal is shown once through result.
     */
    public final void purchase(UserBundleProduct product, BillingInfoUiData billing) {
        Service service = this.service;
        if (service == null) {
            return;
        }
        disposables.add(io.reactivex.Single.fromCallable(() -> PublicationsHubController.searchIssues(service, product.bundleProduct.productId, null, null))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(purchase -> {
                    if (purchase.getResponse().contains("OK:")) {
                        loadBundleProducts(service);
                    } else {
                        showPurchaseError(purchase.getResponse().isEmpty() ? ArticleUtils.getString(this, StringResourceIds.error_contacting_server) : purchase.getResponse(), product, billing);
                    }
                }, error -> showPurchaseError(ArticleUtils.getString(this, StringResourceIds.error_contacting_server), product, billing)));
    }

    private void showPurchaseError(String message, UserBundleProduct product, BillingInfoUiData billing) {
        result.setValue(new ErrorEvent(ArticleUtils.getString(this, StringResourceIds.error_dialog_title), message,
                new ErrorAction(ArticleUtils.getString(this, StringResourceIds.btn_retry), () -> purchase(product, billing)),
                new ErrorAction(ArticleUtils.getString(this, StringResourceIds.btn_cancel), null)));
        result.setValue(null);
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
