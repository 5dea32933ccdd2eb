/*
 * Confirms a purchase in a dialog and, on success, swaps the same frame over to a receipt. The
 * purchase kind comes from the arguments and is picked in one fixed order: subscription, bundle
 * product, newspaper bundle, bundle, otherwise a single issue from issuesResponse. bindSummary and
 * bindBillingInfo fill the confirmation view, and the confirm and process buttons call
 * confirmPayment, which starts the matching purchase and calls showReceipt on success. Editing
 * billing info pushes another dialog whose result returns through onActivityResult, which rebinds
 * the billing text and refreshes the price data.
 */
package app.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;

import app.R;
import app.core.SleepTimerActivity;
import app.registration.BillingFields;
import app.registration.SubscriptionRepository;
import app.util.text.StringUtils;
import app.notify.IssuesSearchResult;
import app.notify.PurchaseSuccessConsumer;
import app.notify.PurchaseErrorConsumer;
import app.notify.SubscriptionPurchaseHandler;
import app.notify.log.Logger;
import app.article.util.ArticleUtils;
import app.analytics.tracking.CompositeTracker;
import app.notify.data.subscription.PurchaseResult;
import app.di.providers.PressApp;
import app.mylibrary.IssueOpener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.core.graphics.drawable.DrawableCompat;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PaymentConfirmationFragment extends BaseDialogController implements PointListener {

    /**
     * Request code for the billing info dialog; onActivityResult acts only on results carrying it
     * together with RESULT_OK.
     */
    private final static int REQ_BILLING_INFO = 1000;

    /**
     * subscription, bundleProduct, newspaperBundle and bundle come from the arguments and may each
     * be null; the first non-null one in that order decides the purchase, except that
     * newspaperBundle is always used with bundle, which must then be set as well.
     */
    public Subscription subscription;

    public BundleProduct bundleProduct;

    public Service service;
    public GetIssuesResponse issuesResponse;
    public Bundle bundle;
    public NewspaperBundleInfo newspaperBundle;
    public BillingInfoUiData billingInfo;

    /**
     * Frame built in onCreateView that holds the current page, first the confirmation view and
     * later the receipt, so showReceipt can swap its child while the dialog keeps the same root
     * view.
     */
    public ViewGroup container;
    public TextView billingInfoView;
    /**
     * Text color of the billing line as inflated, kept so bindBillingInfo can restore it after
     * showing the hint in the error color.
     */
    public int defaultTextColor;
    public View processButton;

    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set while a bundle purchase runs and cleared by that purchase's completion callback.
     */
    public SubscriptionPurchaseHandler paymentProcess;

    /**
     * Issue opener of a single-issue purchase, kept so onBecomeTopVisible can release it.
     */
    public IssueOpener purchaseRequest;

    public PaymentConfirmationFragment(android.os.Bundle args) {
        super(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The inflated layout is wrapped in a new frame so the receipt can later replace it
        // without replacing the view this controller returns.
        this.container = new FrameLayout(container.getContext());

        View view = inflater.inflate(R.layout.payment_confirmation, container, false);
        this.container.addView(view);

        view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        PressApp.instance.analyticsTracker.validatePageUrl("/pressreader/payment/confirmation");
        setupToolbar(view, getString(R.string.confirmation));

        // Missing keys leave these fields null; a single-issue purchase with no explicit service
        // takes the service from issuesResponse below.
        service = args.getParcelable("extra_service");
        subscription = args.getParcelable("selected_subscription");
        bundleProduct = args.getParcelable("selected_bundle_product");
        issuesResponse = args.getParcelable("get_issues_response");
        bundle = args.getParcelable("selected_bundle");
        newspaperBundle = args.getParcelable("selected_newspaper_bundle");

        if (service == null && issuesResponse != null) {
            service = issuesResponse.service;
        }

        bindSummary(view);

        billingInfo = args.getParcelable("billing_info");

        billingInfoView = view.findViewById(R.id.payment_billing_info);
        // The default color must be read before bindBillingInfo, which may replace it with the
        // error color.
        defaultTextColor = billingInfoView.getTextColors().getDefaultColor();
        bindBillingInfo(view);

        billingInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes REQ_BILLING_INFO so onActivityResult can recognise the returning billing
                // data.
                PressApp.instance.appSettings.pushBilling(getDialogRouter(), billingInfo, service, REQ_BILLING_INFO);
            }
        });

        ArticleUtils.resetDialogLayout(this);

        return this.container;
    }

    @Override
    public void onBecomeTopVisible() {
        // When this dialog is on top again, a pending issue opener is released and every
        // subscription in disposables is disposed; CompositeDisposable.clear leaves the set usable
        // for later purchases.
        if (purchaseRequest != null) {
            purchaseRequest.release();
        }

        disposables.clear();

        super.onBecomeTopVisible();
    }

    public final void confirmPayment() {
        // Subscription change: the change runs on the io scheduler; success tracks the purchase
        // and shows the receipt, and any error hides the progress dialog and shows the error
        // message.
        if (subscription != null) {
            showProgressDialog((DialogInterface.OnCancelListener) null);
            final Service service = this.service;

            final Subscription selectedSubscription = subscription;
            final String subscriptionId = selectedSubscription.productId;
            Disposable disposable = Completable.fromAction(() -> ArticleUtils.changeSubscription(subscriptionId, null, service))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        hideProgressDialog();
                        Logger.instance.info("Payment", "Subscription Updated", new Object[0]);

                        CompositeTracker tracker = PressApp.instance.analyticsTracker;
                        String price = selectedSubscription.price;
                        // Example: a price of "$9.99" strips to "9.99", which is above zero and
                        // found in the price, so the currency is "$". For "1,299.00 USD" the
                        // stripped "1299.00" is not found in the price, so the currency is empty;
                        // an amount not above zero also gives an empty currency.
                        String amount = price.replaceAll("[^\\d.]+", "");
                        // the currency is whatever remains of the price once the amount is removed
                        tracker.onPurchase(StringUtils.parseDouble(price.replaceAll("[^\\d.]+", ""), 0.0d),
                                !(StringUtils.parseDouble(price.replaceAll("[^\\d.]+", ""), 0.0d) <= 0.0) && price.contains(amount)
                                        ? price.replace(amount, "").trim() : "");

                        showReceipt();
                    }, error -> {
                        hideProgressDialog();
                        showErrorAlertDialog(error.getMessage());
                    });
            disposables.add(disposable);
        } else if (this.bundleProduct != null) {
            BundleProduct product = this.bundleProduct;
            String amount = product.price.replaceAll("[^\\d.]+", "");
            purchaseBundle(product.id, StringUtils.parseDouble(product.price.replaceAll("[^\\d.]+", ""), 0.0d),
                    !(StringUtils.parseDouble(product.price.replaceAll("[^\\d.]+", ""), 0.0d) <= 0.0) && product.price.contains(amount)
                            ? product.price.replace(amount, "").trim() : "",
                    null, null);
        } else if (this.newspaperBundle != null) {
            // A newspaper bundle is bought under its parent bundle's id and currency with the
            // newspaper's own price and bundle number; the start date is sent only for
            // single-newspaper bundles.
            Bundle b = this.bundle;
            purchaseBundle(b.getId(), this.newspaperBundle.price, b.getCurrency(),
                    this.newspaperBundle.bundleNumber, b.isSingleNewspaper() ? this.newspaperBundle.startDate : null);
        } else if (this.bundle != null) {
            purchaseBundle(this.bundle.getId(), this.bundle.getPrice(), this.bundle.getCurrency(), null, null);
        } else {
            // Single-issue purchase: needs issuesResponse and an activity that is a
            // SleepTimerActivity, and leaves buying and opening the issue to the IssueOpener.
            IssueOpener p = PressApp.instance.createIssueOpener((SleepTimerActivity) getActivity());
            p.issueTitle = issuesResponse.getIssueId();
            p.issueDate = issuesResponse.getDate();
            p.service = service;
            p.showPreview = issuesResponse.trial;
            p.offlineOnly = issuesResponse.archived;
            p.openLatest = true;
            p.isFavorite = issuesResponse.autoRenew;

            // The callback gets whether the purchase succeeded; a failed purchase leaves the
            // confirmation view in place.
            p.onResult = purchaseSucessful -> {
                if (purchaseSucessful) {
                    CompositeTracker tracker = PressApp.instance.analyticsTracker;
                    double price = 0.0;
                    try {
                        price = Float.parseFloat(issuesResponse.metadata.get("price"));
                    } catch (Exception e) {
                        // a missing or malformed price is tracked as 0
                    }
                    String currency = "";
                    try {
                        currency = issuesResponse.metadata.get("price-currency");
                    } catch (Exception e) {
                        // a missing currency is tracked as empty
                    }
                    tracker.onPurchase(price, currency);
                    Logger.instance.info("Payment", "item purchased: " + issuesResponse.getIssueTitle() + " " + issuesResponse.getDate(), new Object[0]);
                    showReceipt();
                }
            };

            this.purchaseRequest = p;
            this.purchaseRequest.loadAndOpen();
        }
    }

    /**
     * Runs a bundle purchase through a new SubscriptionPurchaseHandler: the search callable runs
     * on the io scheduler, and its result or error goes to the success or error consumer together
     * with the completion callback. bundleNumber and startDate may be null, as they are for plain
     * bundles and bundle products.
     */
    public final void purchaseBundle(int bundleId, double price, String currency, String bundleNumber, Date startDate) {
        SubscriptionPurchaseHandler handler = new SubscriptionPurchaseHandler(this.service, this, this.disposables);
        this.paymentProcess = handler;
        // The receipt is shown only when the response text contains "OK:"; whatever the outcome,
        // the handler reference is dropped and null stands in for Unit.
        Function2<PurchaseResult, Throwable, Unit> completion = (result, error) -> {
            if (result != null && (result.getResponse().contains("OK:"))) {
                showReceipt();
            }

            PaymentConfirmationFragment.this.paymentProcess = null;

            return null;
        };
        handler.viewController.showProgressDialog((DialogInterface.OnCancelListener) null);
        Disposable disposable = Single.fromCallable(new IssuesSearchResult(handler, bundleId, bundleNumber, startDate))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PurchaseSuccessConsumer(handler, price, currency, completion), new PurchaseErrorConsumer(handler, completion));
        handler.subscriptions.add(disposable);
    }

    /**
     * Builds the billing text as lines of card type with the last four card digits, holder,
     * street, state with the country name, and zip; e.g. type VISA and a number ending 1234 give
     * the first line "VISA ***1234". The card number must be present and at least four characters
     * long.
     */
    public String formatBillingInfo() {
        String ccNumber = billingInfo.fields.get(R.id.payment_credit_card_number);
        String ccType = billingInfo.fields.get(R.id.payment_credit_card_type);
        return ccType + " ***" + ccNumber.substring(ccNumber.length() - 4) + "\n" +
                billingInfo.fields.get(R.id.payment_credit_card_holder) + "\n" +
                billingInfo.fields.get(R.id.payment_credit_card_street) + "\n" +
                billingInfo.fields.get(R.id.payment_credit_card_state) + " " +
                BillingFields.getCountryName(billingInfo.fields.get(R.id.user_credit_card_country)) + "\n" +
                billingInfo.fields.get(R.id.payment_credit_card_zip);
    }

    /**
     * Swaps the confirmation view for the receipt inside the same frame, fills in the date,
     * account, billing text and summary, and makes both done controls finish the dialog with
     * RESULT_OK. The close button is hidden so only done leaves the receipt, and service must be
     * set since its name and email are shown.
     */
    public final void showReceipt() {
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        View receiptView = layoutInflater.inflate(R.layout.payment_receipt, container, false);
        container.removeAllViews();
        container.addView(receiptView);

        receiptView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        receiptView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        setupToolbar(receiptView, getString(R.string.payment_receipt));

        TextView userInfo = receiptView.findViewById(R.id.receipt_user_info);
        TextView billingInfoTextView = receiptView.findViewById(R.id.receipt_billing_info);

        // The first line is the formatted current date; the second is the service's short name
        // directly followed by the user email in parentheses, with no space between.
        String sb = PaymentOptionsFragment.formatDate(Calendar.getInstance().getTime()) +
                "\n" +
                service.shortName +
                "(" +
                service.getUserEmail() +
                ")";
        userInfo.setText(sb);
        billingInfoTextView.setText(formatBillingInfo());

        bindSummary(receiptView);

        receiptView.findViewById(R.id.dialog_close).setVisibility(View.GONE);

        View doneToolbar = receiptView.findViewById(R.id.dialog_toolbar_done);
        if (doneToolbar != null) {
            doneToolbar.setVisibility(View.VISIBLE);
            doneToolbar.setOnClickListener(ev -> setResult(Activity.RESULT_OK, null));
        }

        receiptView.findViewById(R.id.receipt_done_button)
                .setOnClickListener(ev -> setResult(Activity.RESULT_OK, null));

        ArticleUtils.resetDialogLayout(PaymentConfirmationFragment.this);
    }

    public final View findToolbar(View parentView) {
        return parentView.findViewById(R.id.toolbar);
    }

    /**
     * Fills the same summary ids in both the confirmation and receipt layouts, choosing the
     * purchase in the same order as confirmPayment. For a single-newspaper bundle and for a single
     * issue the labels keep the layout's own text and only the values change.
     */
    public final void bindSummary(View view) {
        TextView label1 = view.findViewById(R.id.payment_issue_label);
        TextView value1 = view.findViewById(R.id.payment_issue);

        TextView label2 = view.findViewById(R.id.payment_price_label);
        TextView value2 = view.findViewById(R.id.payment_price);

        // In every branch the total shows the same text as the price.
        TextView value3 = view.findViewById(R.id.payment_total_price);

        if (subscription != null) {
            label1.setText(R.string.subscription_plan);
            label2.setText(R.string.payment_monthly_fee);

            value1.setText(subscription.name);
            value2.setText(subscription.price);
            value3.setText(subscription.price);
        } else if (bundleProduct != null) {
            label1.setText(R.string.subscription_plan);
            // The billing period count both selects the plural form and fills it in, e.g. a count
            // of 3 picks the plural and shows 3.
            label2.setText(getResources().getQuantityString(R.plurals.payment_monthly_fee, bundleProduct.billingPeriod.count, bundleProduct.billingPeriod.count));

            value1.setText(bundleProduct.name);
            value2.setText(bundleProduct.price);
            value3.setText(bundleProduct.price);
        } else if (newspaperBundle != null) {
            if (!bundle.isSingleNewspaper()) {
                label1.setText(R.string.subscription_plan);
                label2.setText(getPeriodLabel(view.getContext(), bundle));
                value1.setText(bundle.title);
            } else {
                value1.setText(newspaperBundle.title);
            }

            value2.setText(newspaperBundle.formatPrice(bundle.getCurrency()));
            value3.setText(newspaperBundle.formatPrice(bundle.getCurrency()));
        } else if (bundle != null) {
            label1.setText(R.string.subscription_plan);
            label2.setText(getPeriodLabel(view.getContext(), bundle));
            value1.setText(bundle.title);
            value2.setText(bundle.getFormattedPrice());
            value3.setText(bundle.getFormattedPrice());
        } else {
            value1.setText((issuesResponse.getIssueTitle() + " (" + PaymentOptionsFragment.formatDate(issuesResponse.getDate()) + ")"));
            value2.setText(issuesResponse.getFormattedPrice());
            value3.setText(issuesResponse.getFormattedPrice());
        }

        ArticleUtils.resetDialogLayout(this);
    }

    /**
     * The title view is looked up in the whole container, not only in the toolbar; the close
     * button is optional and, when present, cancels the dialog.
     */
    public final void setupToolbar(View container, String title) {
        View toolbar = findToolbar(container);
        TextView toolbarTitle = container.findViewById(R.id.dialog_title);
        toolbarTitle.setText(title);

        ImageView closeBtn = toolbar.findViewById(R.id.dialog_close);
        if (closeBtn != null) {
            closeBtn.setImageResource(R.drawable.ic_close);
            closeBtn.setOnClickListener(v -> {
                cancel();
            });
        }
    }

    /**
     * Billing info counts as entered only when it exists and has a non-empty card number; then the
     * formatted billing text is shown and the toolbar confirm button is wired, otherwise the hint
     * is shown in the error color. The process button always calls confirmPayment but is enabled
     * only when billing info is entered.
     */
    public final void bindBillingInfo(View containerView) {
        String str;
        String billingInfoHint = getString(R.string.enter_billing_info);
        boolean isBitingInfoDefined = billingInfo != null &&
                !StringUtils.isEmpty(billingInfo.fields.get(R.id.payment_credit_card_number));
        if (isBitingInfoDefined) {
            str = formatBillingInfo();
        } else {
            str = billingInfoHint;
        }

        if (isBitingInfoDefined) {
            // The toolbar is looked up in the outer frame, not in containerView.
            View toolbar = findToolbar(container);
            TextView btnConfirm = toolbar.findViewById(R.id.dialog_confirm);
            if (btnConfirm != null) {
                btnConfirm.setText(getString(R.string.btn_confirm).toUpperCase());
                btnConfirm.setOnClickListener((View view) -> {
                    confirmPayment();
                });
            }
        }

        billingInfoView.setText(str);
        billingInfoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // The chevron is tinted with the same color as the text of the current state.
        Drawable chevron = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_chevron_right_black_24dp));
        if (!isBitingInfoDefined) {
            int hintColor = getResources().getColor(R.color.design_textinput_error_color);
            billingInfoView.setTextColor(hintColor);
            chevron.setTintList(ColorStateList.valueOf(hintColor));
        } else {
            billingInfoView.setTextColor(defaultTextColor);
            chevron.setTint(defaultTextColor);
            chevron.setTintList(ColorStateList.valueOf(defaultTextColor));
        }

        billingInfoView.setCompoundDrawablesWithIntrinsicBounds(null, null, chevron, null);

        processButton = containerView.findViewById(R.id.billing_info_process_button);
        processButton.setOnClickListener((View view) -> {
            confirmPayment();
        });
        processButton.setEnabled(isBitingInfoDefined);

        ArticleUtils.resetDialogLayout(this);
    }

    /**
     * Only a successful billing dialog is handled: the new billing info is bound first, then the
     * price data is fetched again and the summary rebound.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_BILLING_INFO && resultCode == Activity.RESULT_OK) {
            billingInfo = data.getParcelableExtra("billing_info");
            bindBillingInfo(getView());

            // The subscription is replaced by the freshly loaded one with the same productId; if
            // none matches or the load fails, the old one stays, since errors go to
            // NoOpErrorConsumer.
            if (subscription != null) {
                Subscription selectedSubscription = subscription;
                disposables.add(SubscriptionRepository.getSubscriptions(service, true)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((List<Subscription> subscriptions) -> {
                            for (Subscription subscription : subscriptions) {
                                if (subscription.productId.equals(selectedSubscription.productId)) {
                                    PaymentConfirmationFragment.this.subscription = subscription;
                                    bindSummary(container);
                                    break;
                                }
                            }
                        }, NoOpErrorConsumer.INSTANCE));
            } else if (this.bundleProduct != null) {
                // The bundle product is matched by id in the refetched issue response; a null
                // response or bundle list, including after an error, leaves it unchanged.
                BundleProduct selectedBundle = this.bundleProduct;
                disposables.add(Single.fromCallable(() -> ArticleUtils.fetchIssues(issuesResponse.getIssueId(), issuesResponse.getDate(),
                        issuesResponse.trial, issuesResponse.service, null, true))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((GetIssuesResponse r, Throwable e) -> {
                            if (r != null && r.bundles != null) {
                                for (BundleProduct p : r.bundles) {
                                    if (p.id == selectedBundle.id) {
                                        PaymentConfirmationFragment.this.bundleProduct = p;
                                        bindSummary(container);
                                        break;
                                    }
                                }
                            }
                        }));
            } else {
                // Every other purchase kind refetches the issue and merges its metadata into
                // issuesResponse, which must therefore be set; on error the result is null and
                // nothing changes.
                disposables.add(Single.fromCallable(() -> ArticleUtils.fetchIssues(
                        issuesResponse.getIssueId(), issuesResponse.getDate(),
                        issuesResponse.trial, issuesResponse.service, null, true))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((GetIssuesResponse result, Throwable e) -> {
                            if (result != null) {
                                issuesResponse.mergeMetadata(result.metadata);
                                bindSummary(container);
                            }
                        }));
            }

            ArticleUtils.resetDialogLayout(this);
        }
    }

    public final String getPeriodLabel(Context context, Bundle bundle) {
        // period ordinals 3, 4 and 5 are quarterly, half-yearly and yearly; anything else is monthly
        int ordinal = bundle.getPeriod().ordinal();
        switch (ordinal) {
            case 3:
                return context.getResources().getString(R.string.payment_quarterly_fee);
            case 4:
                return context.getResources().getString(R.string.payment_half_yearly_fee);
            case 5:
                return context.getResources().getString(R.string.payment_yearly_fee);

            default:
                return context.getResources().getString(R.string.payment_monthly_fee);
        }
    }

    /**
     * Fills the offset passed in: y is the height of the confirmation info's first child plus its
     * bottom padding plus the toolbar height, and x is the dialog width dimension. Example: a 200
     * px child with 16 px bottom padding under a 56 px toolbar gives y = 272. Nothing is written
     * when the view is gone.
     */
    @Override
    public void onPosition(int deviceOrientation, Point offset) {
        if (getView() == null) {
            return;
        }
        View rootView = getView().findViewById(R.id.payment_confirmation_info);
        View firstChild = ((ViewGroup) rootView).getChildAt(0);
        offset.y = firstChild.getHeight() + firstChild.getPaddingBottom();
        offset.y += findToolbar(container).getHeight();
        offset.x = getView().getResources().getDimensionPixelOffset(R.dimen.dialog_width);
    }
}
