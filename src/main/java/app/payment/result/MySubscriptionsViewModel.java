package app.payment.result;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import java.util.List;

import app.article.util.AccountState;
import app.article.util.ArticleUtils;
import app.bundle.UserBundleProduct;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.feed.net.AccountRequests;
import app.notify.ErrorAction;
import app.notify.ErrorEvent;
import app.notify.Resource;
import app.notify.ServiceRegistry;
import app.notify.SubscriptionState;
import app.registration.BillingFields;
import app.settings.FeedbackEmailSender;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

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

    public MySubscriptionsViewModel(Application application) {
        super(application);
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

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
