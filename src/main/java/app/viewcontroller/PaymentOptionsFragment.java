/*
 * Shows the purchase options for one issue, which arrives in the constructor arguments as a
 * GetIssuesResponse under "get_issues_result". When purchase options are enabled, it loads three
 * things in parallel: subscriptions, registration config and in-app SKU details. It then builds
 * rows for the single issue, bundles, in-app products and featured subscriptions. Otherwise it
 * shows only find-access and sign-in rows. A tapped row records pendingAction. If the user is not
 * registered, sign-in is pushed with request 2002, and onActivityResult then authorizes a service,
 * reloads the products and replays that action. Successful purchases go through orderNewspaper,
 * which refreshes issues and sets RESULT_OK. getIssuesResponse is shared state, updated in place
 * by every refresh path.
 */
package app.viewcontroller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.IInAppBillingService;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.view.URLSpanNoUnderline;

import app.R;
import app.core.SleepTimerActivity;
import app.banners.FensaTorPresenter;
import app.billing.InAppPurchases;
import app.billing.SkuDetails;
import app.events.EventBus;
import app.di.providers.PressApp;
import app.mylibrary.IssueOpener;
import app.notify.OrderHelper;
import app.notify.events.ResetRequest;
import app.notify.events.SubscriptionStatusEvent;
import app.notify.log.Logger;
import app.article.util.ArticleUtils;
import app.registration.BillingFields;
import app.registration.RegistrationField;
import app.registration.SubscriptionRepository;
import app.links.LinkClickHandler;
import app.util.RequestHelper;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Implements PointListener so the dialog host can ask for the content size. Implements
 * ControllerChangeListener so the content can be hidden while a child dialog that targets this
 * controller sits on top.
 */
public class PaymentOptionsFragment extends BaseDialogController implements PointListener, ControllerChangeHandler.ControllerChangeListener {

    private static final String TAG = "Payment";
    /**
     * Values for pendingAction. After sign-in, the switch in authorizeService uses them to replay
     * the matching launch. The field's default of zero matches no case, so nothing is replayed
     * until a row has been tapped.
     */
    private static final int ACTION_COMPARE_PLANS = 1;
    private static final int ACTION_SUBSCRIBE = 2;
    private static final int ACTION_THIS_ISSUE = 3;
    private static final int ACTION_BUNDLE_PURCHASE = 4;

    /**
     * Set when the billing service connects and reset to null when it disconnects. The SKU query
     * in loadProductsFor and every call in purchaseInApp dereference it.
     */
    private IInAppBillingService billingService;
    /**
     * Released by the first onServiceConnected. With a count of one, later reconnects neither
     * reset it nor block again, so waiters only ever wait for the first bind.
     */
    private final CountDownLatch serviceBoundLatch = new CountDownLatch(1);
    private TextView productTitle;
    private GetIssuesResponse getIssuesResponse;
    private Subscription selectedSubscription;
    private BundleProduct selectedBundleProduct;
    private ViewGroup productsItemsView;
    private ViewGroup productsView;
    /**
     * One of the ACTION_ constants. It is set before any launch that may first need sign-in, and
     * authorizeService reads it after products reload.
     */
    private int pendingAction;
    private Toolbar toolbar;
    /**
     * Holds every subscription this controller starts, including nested ones added from inside
     * callbacks. onDestroyView uses clear(), not dispose(), and the RxJava container stays usable
     * after clear().
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * The live promo presenter, if any. launchSubscriptionPurchase clears the old one's
     * disposables before replacing it, so only one runs at a time.
     */
    private FensaTorPresenter purchaseDialog;
    /**
     * Derived from the registration config of each products load through
     * BillingFields.toBillingInfo. It is passed to every purchase screen that uses request 2000,
     * so it must be loaded before those screens launch.
     */
    private BillingInfoUiData billingInfo;
    /**
     * Created lazily on the first orderNewspaper call and reused for later orders. onDestroyView
     * releases it.
     */
    private IssueOpener orderController;
    /**
     * Result of the latest products load. openSubscriptionList reads its full subscription list,
     * so the compare-plans row only works after a load has finished.
     */
    private ProductsInfo productsInfo;

    /**
     * Shared static formatter. Locale.US keeps the abbreviated month name in English whatever the
     * device language. The pattern gives a two-digit day, a short month name and a four-digit
     * year.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

    /**
     * A plain holder for the four standard child views of a product row. Here it is only
     * constructed directly around inflated or looked-up views, never through an adapter.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private TextView title;
        private TextView description;
        private TextView price;
        private ImageView logo;

        ProductViewHolder(View v) {
            super(v);
            this.root = v;
            title = v.findViewById(R.id.product_title);
            description = v.findViewById(R.id.product_description);
            price = v.findViewById(R.id.product_price);
            logo = v.findViewById(R.id.product_logo);
        }
    }

    /**
     * Connection for the in-app billing bind started in onCreateView. Connecting stores the AIDL
     * proxy first and then releases the latch, so a thread woken by await() always sees a non-null
     * service.
     */
    ServiceConnection billingConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = IInAppBillingService.Stub.asInterface(service);
            serviceBoundLatch.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }
    };

    /**
     * A non-static inner class, because its constructor reads the outer getIssuesResponse and
     * disposables. The constructor works out which subscriptions are featured in bindProducts,
     * while the full list is kept for the compare-plans screen.
     */
    class ProductsInfo {
        List<Subscription> subscriptions;
        SparseArray<RegistrationField> bundles;
        List<Subscription> visibleSubscriptions = new ArrayList<>();

        ProductsInfo(List<Subscription> subscriptions, SparseArray<RegistrationField> bundles) {
            this.subscriptions = subscriptions;
            this.bundles = bundles;

            // Observable.fromIterable with no scheduler emits on the calling thread, so the
            // filtered list is complete before the constructor returns, even though the
            // subscription is added to disposables.
            if (getIssuesResponse.service.isPressDisplay()) {
                disposables.add(Observable.fromIterable(subscriptions)
                        .filter(SubscriptionPredicate.INSTANCE)
                        .subscribe(subscription -> {
                            visibleSubscriptions.add((Subscription) subscription);
                        }));
            } else {
                // For other services, an empty list leaves visibleSubscriptions empty. For
                // example, [free A, paid B, paid C] yields [B], and [free A, free D] falls through
                // the loop and yields [A].
                if (subscriptions.size() < 1) return;

                // the first non-free subscription, or the first one if all are free
                for (Subscription s : subscriptions) {
                    if (!s.isFree()) {
                        visibleSubscriptions.add(s);
                        return;
                    }
                }

                visibleSubscriptions.add(subscriptions.get(0));
            }
        }
    }

    /**
     * args must contain "get_issues_result", because both layout branches read it and later code
     * dereferences it without a null check.
     */
    public PaymentOptionsFragment(Bundle args) {
        super(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view;

        // The resource flag picks between the full purchase layout and a reduced layout that
        // offers only find-access and sign-in.
        if (getResources().getBoolean(R.bool.enable_purchase_options)) {
            PressApp.instance.analytics.trackPage("/pressreader/payment/options");

            view = inflater.inflate(R.layout.payment_options, container, false);

            setupToolbar(view, getString(R.string.select_product));

            productTitle = view.findViewById(R.id.product_title);

            productsItemsView = view.findViewById(R.id.products_items_view);
            productsView = productsItemsView.findViewById(R.id.products_view);

            ViewGroup productsParentView = view.findViewById(R.id.products_parent_view);
            // The response is read before loadProductsFor, which captures its product ids right
            // away.
            getIssuesResponse = getArgs().getParcelable("get_issues_result");
            // The subscriber sets billingInfo and productsInfo before showProductsLoaded and
            // bindProducts run, so any click on a bound row already sees this load's data.
            io.reactivex.disposables.Disposable productsDisposable = loadProductsFor(getIssuesResponse.service)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(productsInfo -> {
                        billingInfo = BillingFields.toBillingInfo(productsInfo.bundles);
                        this.productsInfo = productsInfo;
                        showProductsLoaded();
                        bindProducts(productsInfo);
                    });
            disposables.add(productsDisposable);
            Context ctx = view.getContext();
            // The bind only happens when IAP is enabled in config. setPackage makes the intent
            // explicit, which Android requires for bindService on current versions.
            if (PressApp.instance.getConfig().iap.enabled) {
                Intent serviceIntent =
                        new Intent("com.android.vending.billing.InAppBillingService.BIND");
                serviceIntent.setPackage("com.android.vending");
                ctx.bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
            }

        } else {
            // In this branch no products are loaded, so productsInfo and billingInfo stay null.
            view = inflater.inflate(R.layout.payment_options_nopayment, container, false);
            setupToolbar(view, getString(R.string.premium_content));
            productsItemsView = view.findViewById(R.id.products_items_view);
            productsView = productsItemsView.findViewById(R.id.products_view);
            ViewGroup root = view.findViewById(R.id.products_view);
            getIssuesResponse = getArgs().getParcelable("get_issues_result");

            ProductViewHolder findAccess = new ProductViewHolder(view.findViewById(R.id.product_find_access));
            findAccess.logo.setVisibility(View.VISIBLE);
            findAccess.description.setVisibility(View.VISIBLE);
            findAccess.title.setText(R.string.nearby_gifts);
            findAccess.description.setText(R.string.nearby_gifts_description);
            findAccess.logo.setImageResource(R.drawable.i_hotspot);
            findAccess.logo.setColorFilter(PressApp.instance.appContext.getResources().getColor(R.color.pressreader_main_green));
            // Opens search on the main router, not the dialog router, and then cancels this
            // dialog, so the search replaces the payment flow.
            findAccess.itemView.setOnClickListener(v -> {
                PressApp.instance.appSettings.pushSearch(getMainRouter(), null);
                cancel();
            });

            // The find-access row stays in the layout only when the hotspots feature is enabled in
            // config.
            boolean findAccessEnabled = PressApp.instance.getConfig().hotspots.enabled;
            view.findViewById(R.id.product_find_access).setVisibility(findAccessEnabled ? View.VISIBLE : View.GONE);

            ProductViewHolder signIn = new ProductViewHolder(view.findViewById(R.id.product_sign_in));
            signIn.logo.setVisibility(View.VISIBLE);
            signIn.description.setVisibility(View.VISIBLE);
            signIn.title.setText(R.string.sing_in);
            signIn.description.setText(R.string.sing_in_description);
            signIn.logo.setImageResource(R.drawable.ic_user);
            signIn.logo.setColorFilter(PressApp.instance.appContext.getResources().getColor(R.color.pressreader_main_green));
            // Opens the start page directly on the activity, not for a result, so this branch
            // never receives request 2002.
            signIn.itemView.setOnClickListener(v -> {
                PressApp.instance.appSettings.openStartPage((Context) getActivity());
            });
        }

        // Registered in both branches. On each subscription status change, the issue is fetched
        // again on the io scheduler and merged into getIssuesResponse, and then the products are
        // loaded again. With the (r, t) form, a failed fetch arrives as r == null, so the merge is
        // skipped but the reload still runs on the existing data.
        disposables.add(EventBus.instance.listen(SubscriptionStatusEvent.class).subscribe(ev -> {
            disposables.add(Single
                    .fromCallable(() -> ArticleUtils.fetchIssues(getIssuesResponse.getIssueId(), getIssuesResponse.getDate(), getIssuesResponse.trial, getIssuesResponse.service, null, true))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((r, t) -> {
                        if (r != null) {
                            getIssuesResponse.mergeMetadata(r.metadata);
                            getIssuesResponse.bundles = r.bundles;
                            getIssuesResponse.setProducts(r.products);
                        }
                        // Unlike the first load, this reload does not call showProductsLoaded, so
                        // it leaves the current visibility of the progress and items views as it
                        // is.
                        io.reactivex.disposables.Disposable productsDisposable = loadProductsFor(getIssuesResponse.service)
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(productsInfo -> {
                                    billingInfo = BillingFields.toBillingInfo(productsInfo.bundles);
                                    this.productsInfo = productsInfo;
                                    bindProducts(productsInfo);
                                });
                        disposables.add(productsDisposable);
                    }));
        }));

        // Run after the view is built. bindProducts runs it again once the rows exist.
        ArticleUtils.resetDialogLayout(this);
        return view;
    }

    @Override
    public void onChangeStarted(Controller newController, Controller oldController, boolean isPush, ViewGroup container, ControllerChangeHandler changeHandler) {
        // Only acts while attached. A child dialog pushed with this controller as its target hides
        // this content, and popping that child shows it again. Changes that involve other
        // controllers are ignored.
        if (isAttached()) {
            if (isPush && newController instanceof BaseDialogController && ((BaseDialogController) newController).getTargetController() == this) {
                setDialogContentVisible(false);
            } else if (!isPush && oldController instanceof BaseDialogController && ((BaseDialogController) oldController).getTargetController() == this) {
                setDialogContentVisible(true);
            }
        }
    }

    @Override
    public void onChangeCompleted(Controller oldController, Controller newController, boolean isPush, ViewGroup container, ControllerChangeHandler changeHandler) {

    }

    /**
     * Clears the promo presenter's subscriptions, unbinds billing only while a connection is held,
     * and clears disposables so pending loads don't reach views that are gone. It then releases
     * the order opener.
     */
    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);

        if (purchaseDialog != null) {
            purchaseDialog.disposables.clear();
            purchaseDialog = null;
        }

        if (billingService != null) {
            view.getContext().unbindService(billingConnection);
        }

        disposables.clear();

        if (orderController != null) {
            orderController.release();
        }
    }

    /**
     * Combines three Singles with zip, which emits once all three have succeeded. The SKU source
     * turns any error into an empty map through onErrorReturnItem, so a billing failure still lets
     * the subscriptions and config show.
     */
    private Single<ProductsInfo> loadProductsFor(Service preferredService) {
        Single<List<Subscription>> subscriptionsSource = RequestHelper.instance.wrap(SubscriptionRepository.getSubscriptions(preferredService, true));
        Single<SparseArray<RegistrationField>> configSource = ArticleUtils.loadRegistrationConfig(preferredService);
        // Captured when the Single is built, not when it runs, so the ids come from
        // getIssuesResponse as it is at the time of the call.
        String[] productIds = getIssuesResponse.getProductIds();

        // waits for the billing service to bind, so it runs off the main thread
        Single<Map<String, SkuDetails>> skuDetails =
                Single.fromCallable(() -> {
                    Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
                    // With no product ids, the latch is never awaited and an empty map is returned
                    // at once, whether or not billing was bound.
                    if (productIds.length != 0) {
                        serviceBoundLatch.await();
                        Bundle skuDetailsQuery = new Bundle();
                        skuDetailsQuery.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(Arrays.asList(productIds)));
                        Context ctx = getView().getContext();
                        // Only a RESPONSE_CODE of 0 is parsed. Each DETAILS_LIST entry becomes a
                        // SkuDetails keyed by its sku, so a duplicate sku keeps the last entry.
                        // Any other code leaves the map empty.
                        Bundle skuDetailsBundle = billingService.getSkuDetails(3, ctx.getPackageName(), "inapp", skuDetailsQuery);
                        int response = skuDetailsBundle.getInt("RESPONSE_CODE");

                        if (response == 0) {
                            List<String> skuDetailsJsonList = skuDetailsBundle.getStringArrayList("DETAILS_LIST");
                            for (String detailsJson : skuDetailsJsonList) {
                                SkuDetails details = new SkuDetails(detailsJson);
                                skuDetailsMap.put(details.sku, details);
                            }
                        }
                    }
                    return skuDetailsMap;
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).onErrorReturnItem(new HashMap<String, SkuDetails>());
        return Single.zip(
                subscriptionsSource,
                configSource,
                skuDetails,
                (subscriptions, bundlesToFields, skuDetailsStringMap) -> {
                    // The zip function runs on the thread of whichever source finishes last, which
                    // may be the io thread, before observeOn moves to the main thread. The SKU
                    // details update getIssuesResponse in place before ProductsInfo is built.
                    getIssuesResponse.applyProductDetails(skuDetailsStringMap);
            return new ProductsInfo(subscriptions, bundlesToFields);
        });
    }

    /**
     * Reports the size the dialog needs. The width comes from the dialog_width dimension, and the
     * height is the first child of productsItemsView plus the toolbar height set in setupToolbar.
     */
    @Override
    public void onPosition(int modalType, Point p) {
        // p is written only when the view is set. The height covers the first child of
        // productsItemsView plus the toolbar.
        if (getView() == null) return;

        int totalHeight = productsItemsView.getChildAt(0).getHeight();
        p.y = totalHeight + toolbar.getHeight();
        p.x = getView().getResources().getDimensionPixelOffset(R.dimen.dialog_width);
    }

    @Override
    public void onAttach(View v) {
        // Change listening is only set up on normal or larger screens, and onDetach removes it
        // under the same check, so attach and detach stay paired.
        if (ArticleUtils.isNormalOrLarger()) {
            Router router = getDialogRouter();

            // addChangeListener keeps this from being added twice when onAttach runs again.
            router.addChangeListener(this);
        }
    }

    @Override
    public void onDetach(View v) {
        if (ArticleUtils.isNormalOrLarger()) {
            Router router = getDialogRouter();
            router.removeChangeListener(this);
        }
    }

    /**
     * Stores the toolbar for onPosition. The close icon is optional in the layout; when it exists,
     * it cancels the dialog.
     */
    private void setupToolbar(View view, String title) {
        toolbar = view.findViewById(R.id.toolbar);

        TextView titleTv = view.findViewById(R.id.dialog_title);
        titleTv.setText(title);

        ImageView closeView = toolbar.findViewById(R.id.dialog_close);
        if (closeView != null) {
            closeView.setImageResource(R.drawable.ic_close);
            closeView.setOnClickListener(close -> cancel());
        }
    }

    /**
     * Only acts when the parent is a ControllerHolder. INVISIBLE rather than GONE keeps the
     * content's space, so the holder keeps its size while a child dialog is on top.
     */
    private void setDialogContentVisible(boolean isVisible) {
        if (getParentController() instanceof ControllerHolder) {
            ControllerHolder holder = (ControllerHolder) getParentController();
            View innerView = holder.getDialogContent();
            innerView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Posts an IssueEvent for the current service and issue id. For an archived issue it also
     * opens the newspaper by id and date, and that call needs the activity to be a
     * SleepTimerActivity.
     */
    private void refreshIssues() {
        EventBus.instance.events.post(new OrderHelper.IssueEvent(getIssuesResponse.service, getIssuesResponse.getIssueId(), true));

        if (getIssuesResponse.archived) {
            ArticleUtils.openNewspaperByIdAndDate((SleepTimerActivity) getActivity(), getIssuesResponse.getIssueId(), getIssuesResponse.getDate());
        }
    }

    /**
     * Requests a buy intent for the product as type "inapp". On code 0 the intent sender is
     * started with request 1001, which onActivityResult handles. On code 7, the owned copy is
     * consumed and the method calls itself again, so a successful consume leads to one more buy
     * request.
     */
    public void purchaseInApp(final String product) throws Exception {
        Context ctx = getView().getContext();

        Bundle buyIntentBundle = billingService.getBuyIntent(3, ctx.getPackageName(), product, "inapp", null);
        int response = buyIntentBundle.getInt("RESPONSE_CODE");
        if (response == 0) {
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(),
                    1001,
                    new Intent(), 0, 0, 0);
        } else if (buyIntentBundle.getInt("RESPONSE_CODE") == 7) {
            // already owned: consume the existing purchase and try again
            InAppPurchases inAppPurchases = null;
            ctx = getView().getContext();
            // Lists the owned "inapp" items and maps them by productId, so a later entry for the
            // same product replaces an earlier one. Only the token for the requested product is
            // consumed.
            Bundle ownedItems = billingService.getPurchases(3, ctx.getPackageName(), "inapp", null);

            int test = ownedItems.getInt("RESPONSE_CODE");

            if (test == 0) {
                inAppPurchases = new InAppPurchases();
                ArrayList<String> data = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                for (int i = 0; i < data.size(); i++) {
                    String json = data.get(i);
                    InAppPurchases.PurchaseData purchaseData = new InAppPurchases.PurchaseData(json);
                    inAppPurchases.purchases.put(purchaseData.productId, purchaseData);
                }
            }

            InAppPurchases.PurchaseData purchaseData = inAppPurchases.purchases.get(product);
            if (purchaseData != null) {
                String token = purchaseData.purchaseToken;
                ctx = getView().getContext();
                int consumeResponse = billingService.consumePurchase(3, ctx.getPackageName(), token);
                if (consumeResponse == 0) {
                    purchaseInApp(product);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is logged with its extras before any branch runs, including results this
        // controller ignores.
        Logger.instance.log("Payment", "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + (data != null ? data.getExtras() : "null"));
        // Request 2001 comes from the subscription list when the user was already authorized, so
        // the chosen subscription is launched at once. Compare the 2003 branch below, which goes
        // through sign-in first.
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            selectedSubscription = data.getParcelableExtra("selected_subscription");

            pendingAction = ACTION_SUBSCRIBE;

            launchSubscriptionPurchase();
        } else if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            refreshIssues();

            setResult(Activity.RESULT_OK, null);
        } else if (requestCode == 1001) {
            // Any result other than OK is only logged. On OK, the INAPP_PURCHASE_DATA JSON is
            // parsed and ordered, and a parse failure is printed, not reported to the user.
            boolean isPurchased = resultCode == Activity.RESULT_OK;
            if (isPurchased) {
                try {
                    onPurchaseCompleted(new InAppPurchases.PurchaseData(data.getStringExtra("INAPP_PURCHASE_DATA")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2002) {

            if (resultCode == Activity.RESULT_OK) {
                // Request 2002 returns from the start page. A created service is authorized
                // directly. Otherwise, a single known service is authorized, and two or more are
                // offered in a chooser whose selection is authorized. With none, the chooser lists
                // no items.
                if (data != null && data.getParcelableExtra("extra_created_service") != null) {
                    Service service = data.getParcelableExtra("extra_created_service");
                    getIssuesResponse.service = service;
                    authorizeService(service);
                } else {
                    List<Service> services = PressApp.instance.getServiceManager().getServices();
                    if (services.size() == 1) {
                        authorizeService(services.get(0));
                    } else {
                        String[] serviceNames = new String[services.size()];
                        int i = 0;
                        for (Service service : services) {
                            serviceNames[i++] = service.getDisplayName();
                        }

                        ContextThemeWrapper cw = new ContextThemeWrapper(getActivity(),
                                R.style.Theme_Pressreader_Info_Dialog_Alert);
                        AlertDialog.Builder builder = new AlertDialog.Builder(cw);

                        builder.setTitle(R.string.authorization_select_service)
                                .setItems(serviceNames, (dialog, which) -> {
                                    dialog.dismiss();
                                    Service service = services.get(which);
                                    authorizeService(service);
                                });
                        builder.create().show();
                    }
                }
            }
        } else if (requestCode == 2003 && resultCode == Activity.RESULT_OK) {
            selectedSubscription = data.getParcelableExtra("selected_subscription");

            pendingAction = ACTION_SUBSCRIBE;

            requireSignIn();
        }
    }

    /**
     * Shows the progress view while the service status loads, then restores the items. For a
     * service where isPressDisplay() is true, the flow either orders at once or reloads the
     * products and replays pendingAction. Any other service sends the user back to the start page
     * with that host as the preferred service.
     */
    private void authorizeService(Service service) {
        View progressView = getView().findViewById(R.id.products_loading_view);

        progressView.setVisibility(View.VISIBLE);
        productsItemsView.setVisibility(View.GONE);

        io.reactivex.disposables.Disposable authDisposable = ArticleUtils.createServiceObservable(service)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(userSubscriptionStatus -> {
                showProductsLoaded();

                Logger.instance.log("Payment", "handleAuthorizationResult preferredService=" + service + ", userSubscriptionStatus=" + userSubscriptionStatus);

                if (service.isPressDisplay()) {
                    getIssuesResponse.service = service;
                    // A null or inactive status means the user has no active subscription, so the
                    // issue is fetched again. An active status orders the issue directly, with no
                    // purchase data.
                    if (userSubscriptionStatus == null || !userSubscriptionStatus.isActive()) {
                        disposables.add(Single
                            .fromCallable(() -> ArticleUtils.fetchIssues(getIssuesResponse.getIssueId(), getIssuesResponse.getDate(), getIssuesResponse.trial, getIssuesResponse.service, null, true))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe((r, t) -> {
                                if (r != null) {
                                    getIssuesResponse.mergeMetadata(r.metadata);
                                    getIssuesResponse.bundles = r.bundles;
                                    getIssuesResponse.setProducts(r.products);
                                    // When the refreshed metadata's "result" is the string "0",
                                    // the issue is ordered without showing products and the
                                    // pending action is dropped. Otherwise, the products are
                                    // loaded for this service and the action recorded before
                                    // sign-in is launched.
                                    String accessible = getIssuesResponse.metadata.get("result");
                                    if ("0".equals(accessible)) {
                                        orderNewspaper(null);
                                        return;
                                    }
                                }
                                io.reactivex.disposables.Disposable productsDisposable = loadProductsFor(service)
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(productsInfo -> {
                                            billingInfo = BillingFields.toBillingInfo(productsInfo.bundles);
                                            this.productsInfo = productsInfo;
                                            showProductsLoaded();
                                            bindProducts(productsInfo);

                                            switch (pendingAction) {
                                                case ACTION_SUBSCRIBE:
                                                    launchSubscriptionPurchase();
                                                    break;
                                                case ACTION_THIS_ISSUE:
                                                    launchPayAsYouGoPurchase();
                                                    break;
                                                case ACTION_COMPARE_PLANS:
                                                    openSubscriptionList();
                                                    break;
                                                case ACTION_BUNDLE_PURCHASE:
                                                    launchBundlePurchase();
                                                    break;
                                            }
                                        });
                                disposables.add(productsDisposable);
                            }));
                    } else {
                        orderNewspaper(null);
                    }
                } else {
                    // Request 2002 is reused, so the start page's result comes back through the
                    // same onActivityResult branch and into authorizeService again.
                    Bundle args = new Bundle();
                    args.putParcelable("get_issues_result", getIssuesResponse);
                    args.putBoolean("return_to_payment", true);
                    args.putBoolean("authorized_on_other_host", true);
                    args.putString("preferred_service", service.host);
                    PressApp.instance.appSettings.pushStartPageForResult(getDialogRouter(), args, 2002);
                }
            });
        disposables.add(authDisposable);
    }

    /**
     * The purchase data is passed on to orderNewspaper, where it becomes the opener's
     * readingPosition.
     */
    public void onPurchaseCompleted(InAppPurchases.PurchaseData purchase) {
        Logger.instance.log("IAP", "purchased product: " + purchase.productId + " " + purchase.purchaseToken);
        orderNewspaper(purchase);
    }

    /**
     * item is null on every path except completed in-app purchases. Each call overwrites all the
     * listed opener fields from the current getIssuesResponse, so a refreshed service or date
     * takes effect on the next order.
     */
    private void orderNewspaper(@Nullable InAppPurchases.PurchaseData item) {
        Logger.instance.log(TAG, "orderAndOpenNewspaper item=" + item);

        if (orderController == null) {
            orderController = PressApp.instance.createWindowComponent((SleepTimerActivity) getActivity());
        }

        orderController.issueTitle = this.getIssuesResponse.getIssueId();
        orderController.issueDate = this.getIssuesResponse.getDate();
        orderController.service = this.getIssuesResponse.service;
        orderController.readingPosition = item;
        orderController.showPreview = this.getIssuesResponse.trial;
        orderController.offlineOnly = this.getIssuesResponse.archived;
        orderController.openLatest = true;
        orderController.isFavorite = this.getIssuesResponse.autoRenew;
        // Only success is handled: issues are refreshed and RESULT_OK is set. On failure the
        // dialog stays open unchanged.
        orderController.onResult = success -> {
            if (success) {
                Logger.instance.log(TAG, "item purchased: " + getIssuesResponse.getIssueTitle() + " " + getIssuesResponse.getDate());
                refreshIssues();
                setResult(Activity.RESULT_OK, null);
            }
        };
        orderController.loadAndOpen();
    }

    /**
     * Needs an attached view, because it looks up the progress view by id through getView().
     */
    private void showProductsLoaded() {
        View progressView = getView().findViewById(R.id.products_loading_view);
        progressView.setVisibility(View.GONE);

        productsItemsView.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds every row from getIssuesResponse and productsInfo. The dynamic containers are
     * emptied first, so calling it again after a refresh replaces rows instead of adding to them.
     * The fixed rows are looked up by id, and their listeners are set again on each call.
     */
    private void bindProducts(ProductsInfo productsInfo) {
        final View view = getView();

        productTitle.setText(getIssuesResponse.getIssueTitle());

        ProductViewHolder nowProduct = new ProductViewHolder(view.findViewById(R.id.product_pay_as_you_go));
        nowProduct.title.setText(R.string.product_single_issue);
        nowProduct.description.setText(formatDate(getIssuesResponse.getDate()));
        nowProduct.price.setText(getIssuesResponse.getFormattedPrice());
        nowProduct.price.setVisibility(View.VISIBLE);
        nowProduct.description.setVisibility(View.VISIBLE);
        nowProduct.itemView.setOnClickListener(v -> {
            pendingAction = ACTION_THIS_ISSUE;
            // requireSignIn returns true only for a registered user. Otherwise it opens sign-in,
            // and pendingAction lets authorizeService launch this purchase afterwards.
            if (requireSignIn()) {
                launchPayAsYouGoPurchase();
            }
        });

        productsView.removeAllViews();

        List<BundleProduct> bundles = getIssuesResponse.bundles;
        // Each bundle row gets a top margin of 10 dp converted by density, so a density of 2.0
        // gives 20 px. The price slot shows the bundle's description, and active bundles also show
        // the auto-renewed label.
        if (bundles != null && bundles.size() > 0) {
            for (final BundleProduct bundle : bundles) {
                View productView = LayoutInflater.from(productsView.getContext()).inflate(R.layout.payment_product_info, productsView, false);
                ProductViewHolder product = new ProductViewHolder(productView);
                ((LinearLayout.LayoutParams) product.root.getLayoutParams()).setMargins(0, (int) (10 * ArticleUtils.density), 0, 0);
                product.title.setText(bundle.title);
                product.price.setText(bundle.description);
                product.price.setVisibility(View.VISIBLE);

                if (bundle.active) {
                    product.description.setText(R.string.auto_renewed);
                    product.description.setVisibility(View.VISIBLE);
                }

                productView.setOnClickListener(v -> {
                    try {
                        selectedBundleProduct = bundle;
                        pendingAction = ACTION_BUNDLE_PURCHASE;
                        if (requireSignIn()) {
                            launchBundlePurchase();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                productsView.addView(productView);
            }
        }

        List<IapProduct> products = getIssuesResponse.products;
        if (products != null && products.size() > 0) {
            // In-app product rows start purchaseInApp directly. They skip requireSignIn and leave
            // pendingAction unchanged, so nothing is replayed after authorization.
            for (final IapProduct product : products) {
                View productView = LayoutInflater.from(productsView.getContext()).inflate(R.layout.payment_product_info, productsView, false);
                ProductViewHolder product2 = new ProductViewHolder(productView);
                ((LinearLayout.LayoutParams) product2.root.getLayoutParams()).setMargins(0, (int) (10 * ArticleUtils.density), 0, 0);
                product2.title.setText(R.string.product_buy_with_play);
                product2.description.setText(product.title);
                product2.price.setText(product.price);
                product2.description.setVisibility(View.VISIBLE);
                product2.logo.setVisibility(View.VISIBLE);
                product2.price.setVisibility(View.VISIBLE);
                productView.setOnClickListener(v -> {
                    try {
                        purchaseInApp(product.productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                productsView.addView(productView);
            }
        }

        ViewGroup featuredProducts = view.findViewById(R.id.featured_products);
        if (productsInfo.visibleSubscriptions == null) {
            featuredProducts.setVisibility(View.GONE);
        } else {
            featuredProducts.removeAllViews();
            // Each featured subscription gets its own row. The whole row and the promo button
            // share one listener, so both select the subscription and go through sign-in in the
            // same way.
            for (final Subscription s : productsInfo.visibleSubscriptions) {
                View subscription = LayoutInflater.from(productsView.getContext()).inflate(R.layout.payment_product_info, productsView, false);
                final View.OnClickListener listener = v -> {
                    selectedSubscription = s;

                    pendingAction = ACTION_SUBSCRIBE;

                    if (requireSignIn()) {
                        launchSubscriptionPurchase();
                    }
                };

                ProductViewHolder product2 = new ProductViewHolder(subscription);
                product2.title.setText(s.description);
                product2.description.setText(R.string.product_unlimited_issues);
                product2.price.setText(s.price);
                product2.description.setVisibility(View.VISIBLE);
                product2.price.setVisibility(View.VISIBLE);

                // A promo campaign replaces the price with two lines produced by formatDescription
                // from the subscription, and it shows a separate subscribe button.
                if (s.promoCampaign != null) {
                    String promoDescriptionText = s.formatDescription(subscription.getResources().getString(R.string.pressreader_7day_trial_2018_list_description));
                    TextView promoDescription = subscription.findViewById(R.id.promo_description);
                    promoDescription.setText(promoDescriptionText);
                    promoDescription.setVisibility(View.VISIBLE);

                    String promoDescriptionPriceText = s.formatDescription(subscription.getResources().getString(R.string.pressreader_7day_trial_2018_list_description_date_price));
                    TextView promoDescriptionPrice = subscription.findViewById(R.id.promo_description_date_price);
                    promoDescriptionPrice.setText(promoDescriptionPriceText);
                    promoDescriptionPrice.setVisibility(View.VISIBLE);

                    product2.price.setVisibility(View.GONE);

                    View promoSubscribe = subscription.findViewById(R.id.promo_subscribe);
                    promoSubscribe.setVisibility(View.VISIBLE);
                    promoSubscribe.setOnClickListener(listener);
                }
                subscription.setOnClickListener(listener);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Child rows use MATCH_PARENT width with a density-scaled bottom margin of 10,
                // which spaces the featured rows apart.
                layoutParams.bottomMargin = ArticleUtils.scaleToDensity(10);
                featuredProducts.addView(subscription, layoutParams);
            }
        }

        ProductViewHolder plans = new ProductViewHolder(view.findViewById(R.id.product_compare_pans));
        plans.title.setText(R.string.product_compare);
        // pendingAction is set before the list opens. The list itself is not gated on sign-in;
        // openSubscriptionList only picks the request code that decides whether sign-in comes
        // after the choice.
        plans.itemView.setOnClickListener(v -> {
            pendingAction = ACTION_COMPARE_PLANS;
            openSubscriptionList();
        });

        ProductViewHolder findAccess = new ProductViewHolder(view.findViewById(R.id.product_find_access));
        findAccess.logo.setVisibility(View.VISIBLE);
        findAccess.title.setText(R.string.product_find_access);
        findAccess.logo.setImageResource(R.drawable.i_hotspot);
        findAccess.logo.setColorFilter(PressApp.instance.appContext.getResources().getColor(R.color.pressreader_main_green));
        findAccess.itemView.setOnClickListener(v -> {
            PressApp.instance.appSettings.pushSearch(getMainRouter(), null);
            cancel();
        });

        TextView footer = view.findViewById(R.id.product_footer);
        // The footer string is parsed as HTML with underlines removed. LinkMovementMethod is
        // needed for its links to respond to taps.
        Spannable spannable = (Spannable) Html.fromHtml(PressApp.instance.appContext.getString(R.string.product_footer));
        URLSpanNoUnderline.removeUnderlines(spannable);
        footer.setText(spannable);
        footer.setMovementMethod(LinkMovementMethod.getInstance());
        footer.setLinkTextColor(PressApp.instance.appContext.getResources().getColorStateList(R.color.pressreader_main_green));

        view.findViewById(R.id.product_find_access_layout).setVisibility(PressApp.instance.getConfig().hotspots.enabled ? View.VISIBLE : View.GONE);

        View signInTextContainer = view.findViewById(R.id.product_sign_in_container);
        // The sign-in prompt is hidden when the service registered for the response's host has
        // sign-in disabled. This lookup has no fallback, unlike the one in isServiceAuthorized.
        signInTextContainer.setVisibility(!PressApp.instance.getServiceManager().getService(getIssuesResponse.service.host).isSignInEnabled() ? View.GONE : View.VISIBLE);

        TextView signIn = view.findViewById(R.id.product_sign_in);
        Spannable spannable2 = (Spannable) Html.fromHtml(PressApp.instance.appContext.getString(R.string.sign_in_now));
        URLSpanNoUnderline.removeUnderlines(spannable2);
        signIn.setText(spannable2);

        // Any link in the sign-in text opens the full-screen page with request 2002. The link
        // value itself is ignored, and nothing happens when the dialog router is null.
        signIn.setMovementMethod(LinkClickHandler.instance.create(link -> {
            Bundle args = new Bundle();
            args.putBoolean("return_to_payment", true);
            Router router = getDialogRouter();
            if (router != null) {
                PressApp.instance.appSettings.pushWithFullScreen(router, args, 2002);
            }
        }));

        signIn.setLinkTextColor(PressApp.instance.appContext.getResources().getColorStateList(R.color.pressreader_main_green));

        ArticleUtils.resetDialogLayout(this);
    }

    private void launchSubscriptionPurchase() {
        // Promo subscriptions use FensaTorPresenter. Any previous presenter is disposed first
        // so only one stays live. Other subscriptions open the trial screen with result 2000.
        if (selectedSubscription != null && selectedSubscription.promoCampaign != null) {
            if (purchaseDialog != null) {
                purchaseDialog.disposables.clear();
                purchaseDialog = null;
            }
            FensaTorPresenter dialog = new FensaTorPresenter(getActivity());
            // A successful promo purchase orders the issue with no purchase data, just like an
            // active subscription found during authorization.
            dialog.onSuccessAction = () -> orderNewspaper(null);
            dialog.start();
            purchaseDialog = dialog;
        } else {
            // Non-promo subscriptions, and a null selection, open the trial screen with the
            // current billingInfo. Its result returns as request 2000.
            PressApp.instance.appSettings.pushTrialSubscription(getDialogRouter(), selectedSubscription, billingInfo, getIssuesResponse.service, false, 2000);
        }
    }

    private void launchPayAsYouGoPurchase() {
        // Request 2000 means a successful purchase refreshes issues and sets RESULT_OK in
        // onActivityResult.
        PressApp.instance.appSettings.pushPayAsYouGo(getDialogRouter(), getIssuesResponse, billingInfo, 2000);
    }

    private void launchBundlePurchase() {
        PressApp.instance.appSettings.pushBundlePurchase(getDialogRouter(), selectedBundleProduct, getIssuesResponse, billingInfo, 2000);
    }

    /**
     * Needs productsInfo from a finished load, and its subscription list must be an ArrayList for
     * the cast. A registered user gets request 2001, which launches the chosen plan. Anyone else
     * gets 2003, which goes through sign-in first.
     */
    private void openSubscriptionList() {
        Router router = getDialogRouter();

        if (router != null) {
            PressApp.instance.appSettings.pushSubscriptionList(
                    router,
                    getIssuesResponse.service,
                    (ArrayList<Subscription>) productsInfo.subscriptions,
                    getIssuesResponse.sku,
                    isServiceAuthorized() ? 2001 : 2003);
        }
    }

    /**
     * Prefers the service manager's copy for the response's host and falls back to the response's
     * own service object, so a service the manager does not know is still checked.
     */
    private boolean isServiceAuthorized() {
        Service service = PressApp.instance.getServiceManager().getService(getIssuesResponse.service.host);

        if (service == null) {
            service = getIssuesResponse.service;
        }

        return service.isRegisteredUser();
    }

    /**
     * When the user is not registered, it pushes the start page with request 2002 and returns
     * false, so callers skip the launch. It also listens for ResetRequest events for the same
     * host, or for any host when the service is null, and swaps in the event's service. Each call
     * adds another such listener to disposables.
     */
    public boolean requireSignIn() {
        if (isServiceAuthorized()) return true;

        Bundle args = new Bundle();
        args.putBoolean("return_to_payment", true);
        args.putParcelable("get_issues_result", getIssuesResponse);

        PressApp.instance.appSettings.pushStartPageForResult(getDialogRouter(), args, 2002);

        disposables.add(EventBus.instance.listen(ResetRequest.class).filter(rr ->
                (getIssuesResponse.service == null) || rr.service.host.equals(getIssuesResponse.service.host)).subscribe(rr -> getIssuesResponse.service = rr.service));

        return false;
    }

    /**
     * Formats through the shared static dateFormat, so the output always follows its fixed
     * US-locale pattern.
     */
    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }
}
