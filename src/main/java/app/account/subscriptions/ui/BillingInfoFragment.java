/*
 * Collects card and billing address input, checks it, sends it to the server as an
 * update-credit-card request, and returns the saved values as the dialog result. onCreateView
 * reads the args, creates the field specs, validator and disposables, and binds BillingInfoView
 * with submitPayment as its submit action. submitPayment picks a card type from the number and
 * validates the form. It then runs the field binding and readValue steps on the main thread,
 * builds and sends the XML request on an io thread, and handles the reply back on the main thread.
 * fieldSpecs is the shared state: it is filled in onCreateView, read when sending, and copied into
 * billingInfo after a successful save.
 */
package app.account.subscriptions.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;

import app.core.ResourceIds2;
import app.resources.DimenResources;
import app.resources.LayoutIds;
import app.main.android.client.accounts.RegistrationConfigIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.payment.field.FieldValueReader;
import app.payment.form.PaymentFormValidator;
import app.events.EventBus;
import app.viewcontroller.BaseDialogController;
import app.viewcontroller.PointListener;
import app.notify.Box;
import app.analytics.tracking.Tracker;
import app.article.util.ArticleUtils;
import app.notify.events.SubscriptionStatusEvent;
import app.feed.net.HttpRequestHelper;
import app.feed.net.LabeledTextHolder;
import app.feed.net.TextFieldSetter;
import app.di.providers.PressApp;
import app.registration.BillingFields;
import app.registration.MaskedFieldMap;
import app.registration.PairList;
import app.registration.RegistrationField;
import app.util.text.StringUtils;
import app.util2.AppUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Accepts credit card and billing info from the user and uploads them to the server.
 */
public class BillingInfoFragment extends BaseDialogController implements PointListener {

    /**
     * Field specs keyed by view id, created empty in onCreateView and passed to
     * loadRegistrationConfig. Their defaultValue entries are what submitPayment sends and what is
     * copied into billingInfo after a successful save.
     */
    public SparseArray<FieldValueReader> fieldSpecs;
    /**
     * Fields validator.
     */
    public PaymentFormValidator validator;
    /**
     * Service the billing info is sent to.
     */
    public Service service;
    /**
     * Billing information.
     */
    public BillingInfoUiData billingInfo;

    /**
     * Holds the save request's subscription. It is created in onCreateView and disposed in
     * onDestroyView, so a reply that arrives after the view is gone is not handled.
     */
    public CompositeDisposable disposables;

    public BillingInfoView billingInfoView;

    /**
     * Its height is part of the size reported by onPosition.
     */
    public Toolbar toolbar;

    /**
     * True when subscription is for trial
     */
    public boolean navigateToTrial;
    /**
     * currently selected promo subscription
     */
    public Subscription promoSubscription;
    /**
     * Taken from PressApp when the fragment is constructed, not when the view is created.
     */
    public Tracker tracker = PressApp.instance.tracker;


    /**
     * The args bundle is kept by the base controller and read in onCreateView for billing_info,
     * extra_service, promo_subscription and navigate_to_trial_dialog.
     */
    public BillingInfoFragment(Bundle args) {
        super(args);
    }


    /**
     * Runs from the toolbar's confirm button and from BillingInfoView's submit callback. Nothing
     * is sent unless the card type is recognised (or the card field is empty) and the validator
     * passes.
     */
    public final void submitPayment() {

        boolean creditCardValid = false;
        final BillingInfoView localBillingView = billingInfoView;
        Activity activity = getActivity();
        final SparseArray<FieldValueReader> localFieldSpecs = fieldSpecs;
        final PaymentFormValidator localFormValidator = validator;
        String card = AppUtils.getTextFromView(localBillingView.rootView, ViewIds.payment_credit_card_number);
        if (!StringUtils.isNullOrEmpty(card)) {
            // Hyphens are removed before matching, e.g. 4111-1111-1111-1111 becomes
            // 4111111111111111, which the first pattern matches as Visa (4, then twelve, then the
            // optional three).
            card = card.replace("-", "");
            String cardType;
            // The patterns accept # and * in place of digits in most positions, so a masked number
            // such as 4111********1111 still matches Visa. The first matching pattern wins.
            if (Pattern.matches("^4[0-9#*]{12}(?:[0-9]{3})?$", card)) {
                cardType = "Visa";
            } else if (Pattern.matches("^5[1-5][0-9#*]{14}$", card)) {
                cardType = "MasterCard";
            } else if (Pattern.matches("^3[47][0-9#*]{13}$", card)) {
                cardType = "Amex";
            } else if (Pattern.matches("^3(?:0[0-5]|[68][0-9#*])[0-9#*]{11}$", card)) {
                cardType = "Diners Club";
            } else if (Pattern.matches("^6(?:011|5[0-9]{2})[0-9#*]{12}$", card)) {
                cardType = "Discover";
            } else if (Pattern.matches("^(?:2131|1800|35\\d{3})[0-9#*]{11}$", card)) {
                cardType = "JCB";
            } else {
                cardType = null;
            }
            // An unrecognised number marks the card field with an error and skips the validator,
            // so other field errors are not shown in this pass and nothing is sent.
            if (cardType == null) {
                final LabeledEditTextLayout editText = localBillingView
                        .findViewById(ViewIds.payment_credit_card_number);
                final android.widget.EditText errorView =
                        editText.getTextView();
                localFormValidator.showError(errorView,
                        activity.getString(StringIds.error_credit_card_number_not_match));
                creditCardValid = false;
            } else {
                FieldValueReader fieldSpec = localFieldSpecs.get(ViewIds.payment_credit_card_type);
                // The detected type becomes the card-type spec's value, so it is validated and
                // later sent like any other non-empty spec.
                fieldSpec.defaultValue = cardType;
                creditCardValid = localFormValidator.validate(activity,
                        localBillingView.rootView, BillingFields.billingFieldIds, localFieldSpecs);
            }
        } else {
            // With an empty card number no type is detected, and the validator alone decides.
            creditCardValid = localFormValidator.validate(activity,
                    localBillingView.rootView, BillingFields.billingFieldIds, localFieldSpecs);
        }

        final boolean valid = creditCardValid;

        if (valid) {
            // Hidden again in the subscriber once the result arrives on the main thread.
            showProgressDialog((DialogInterface.OnCancelListener) null);

            final BillingInfoView localBillingInfoView = billingInfoView;

            final SparseArray<FieldValueReader> localFieldSpecs1 = fieldSpecs;
            // These steps run on the main thread before the background callable, which reads only
            // fieldSpecs and never the views. The country and expiry specs are handled separately
            // through readValue.
            AppUtils.bindRegistrationFields(localFieldSpecs1, localBillingInfoView.rootView, ViewIds.payment_credit_card_holder, ViewIds.payment_credit_card_number
                    , ViewIds.payment_credit_cvv, ViewIds.payment_credit_card_street, ViewIds.payment_credit_card_city, ViewIds.payment_credit_card_state,
                    ViewIds.payment_credit_card_zip);

            FieldValueReader fieldSpec = localFieldSpecs1.get(ViewIds.user_credit_card_country);
            fieldSpec.readValue(localBillingInfoView.rootView);
            fieldSpec = localFieldSpecs1.get(ViewIds.payment_credit_card_expire_year);
            fieldSpec.readValue(localBillingInfoView.rootView);
            fieldSpec = localFieldSpecs1.get(ViewIds.payment_credit_card_expire_month);
            fieldSpec.readValue(localBillingInfoView.rootView);


            // Runs on an io thread. A failed request does not throw out of the callable; it
            // returns a LabeledTextHolder whose entries carry code 606.
            final Disposable sendData = io.reactivex.Single.fromCallable(() -> {
                Service localService = service;
                SparseArray<FieldValueReader> localFieldSpecs11 = fieldSpecs;
                MaskedFieldMap savedFields = new MaskedFieldMap();
                // fieldId is a position in the SparseArray, not a key. Only specs with a non-empty
                // value are collected, keyed by viewId, with the xmlId as the tag name.
                for (int fieldId = 0; fieldId < localFieldSpecs11.size(); fieldId++) {
                    RegistrationField spec = localFieldSpecs11.valueAt(fieldId);
                    if (!StringUtils.isNullOrEmpty(spec.defaultValue)) {
                        savedFields.pairsById.put(spec.viewId, new Pair<>(spec.xmlId, spec.defaultValue));
                    }
                }
                boolean navigateTrial = navigateToTrial;

                Box<String> result = new Box<>();
                HttpRequestHelper request = new HttpRequestHelper("update-credit-card", false, false);
                request.checkService = false;
                StringBuilder authentication = new StringBuilder();

                // Each append adds one element, e.g. tag carrier-id with value X gives
                // <carrier-id>X</carrier-id>. The device name and operator values pass through
                // escapeXml.
                authentication.append(String.format("<%1$s>%2$s</%1$s>", "device-username", ArticleUtils.escapeXml(PressApp.instance.deviceIdentity.prefixedId)));
                authentication.append(String.format("<%1$s>%2$s</%1$s>", "carrier-id", ArticleUtils.escapeXml(PressApp.instance.deviceIdentity.networkOperatorName)));
                authentication.append(String.format(Locale.US, "<%1$s>%2$s</%1$s>", "client-number", PressApp.instance.deviceIdentity.hashDeviceId()));
                authentication.append(String.format("<%1$s>%2$s</%1$s>", "activation-number", localService.contactName));

                // True when at least one collected field id is listed in requiredFieldIds.
                boolean hasRequiredFields = false;
                for (Integer key : savedFields.pairsById.keySet()) {
                    if (BillingFields.requiredFieldIds.contains(key)) {
                        hasRequiredFields = true;
                        break;
                    }
                }
                List<Pair<String, String>> fields;
                // When required fields are present and both CVV and card number are masked, only
                // address fields are sent, in addressFieldIds order; any that were not collected
                // are skipped.
                if (hasRequiredFields && savedFields.isMasked(ResourceIds2.payment_credit_cvv) && savedFields.isMasked(ResourceIds2.payment_credit_card_number)) {
                    // update address fields only
                    fields = new PairList(savedFields);
                    for (int id : BillingFields.addressFieldIds) {
                        Pair<String, String> field = savedFields.pairsById.get(id);
                        if (field != null) {
                            fields.add(field);
                        }
                    }
                } else {
                    // update fields as is and fix masked card number.
                    if (savedFields.isMasked(ResourceIds2.payment_credit_card_number)) {
                        // For example, 4111********1111 is sent as 4111-####-####-1111. Every run
                        // of eight asterisks is replaced.
                        Pair<String, String> field = savedFields.pairsById.get(ResourceIds2.payment_credit_card_number);
                        savedFields.pairsById.put(ResourceIds2.payment_credit_card_number, new Pair<>(field.first, field.second.replace("********", "-####-####-")));

                    }
                    fields = new ArrayList<>(savedFields.pairsById.values());
                }

                // Each field becomes <xmlId>escaped value</xmlId>, placed after the device
                // elements.
                for (Pair<String, String> field : fields) {
                    authentication.append(String.format("<%1$s>%2$s</%1$s>", field.first,
                            field.second == null ? null : ArticleUtils.escapeXml(field.second)));
                }
                // The trial element is added only when navigate_to_trial_dialog was true in args;
                // otherwise it is left out.
                if (navigateTrial) {
                    authentication.append(String.format("<%1$s>%2$s</%1$s>", "is-for-trial", "1"));
                }
                // All elements are wrapped in a single authentication element, e.g.
                // <authentication><device-username>…</device-username>…</authentication>, and
                // passed as extraParams.
                request.extraParams = String.format("<%1$s>%2$s</%1$s>", "authentication", authentication.toString());
                // The text of the response's status element goes to a TextFieldSetter holding
                // result. result.value is checked after performRequest returns.
                request.responseElement.getChild("status").setEndTextElementListener(new TextFieldSetter(result));
                LabeledTextHolder networkResponse = new LabeledTextHolder();
                networkResponse.entries = new ArrayList<>();
                try {
                    // The third argument is 30 * 1000 = 30000. An exception ends the callable
                    // early with a 606 entry that carries the exception message and has no title.
                    request.performRequest(localService, null, 30 * 1000);
                } catch (Exception e) {
                    networkResponse.entries.add(new Pair<>(606, e.getMessage()));
                    return networkResponse;
                }
                // The prefix check ignores case: a status of "ok, saved" passes, while null or
                // "ERROR" adds a 606 entry.
                if (result.value == null || !result.value.toUpperCase().startsWith("OK")) {
                    networkResponse.entries.add(new Pair<>(606, "Unable to update credit info"));
                }
                networkResponse.title = "ok";
                return networkResponse;
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((result) -> {
                        // Back on the main thread. Any entries decide the outcome; the title is
                        // consulted only when there are none.
                        List<Pair<Integer, String>> statusList = result.entries;

                        String cardNumber = fieldSpecs.get(ViewIds.payment_credit_card_number).defaultValue;
                        String errorMessage = null;

                        // Each 606 entry sets the error only when the card-number spec has a
                        // value. The last such entry wins, and other codes are ignored.
                        if (statusList.size() > 0) {
                            for (Pair<Integer, String> statusPair : statusList) {
                                switch (statusPair.first) {
                                    case 606: {
                                        if (!StringUtils.isNullOrEmpty(cardNumber)) {
                                            errorMessage = statusPair.second;
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            String networkStatus = result.title;
                            // A null title, or "ok" in any case, means success; any other title is
                            // shown as the error.
                            if (networkStatus == null || "ok".equals(networkStatus.toLowerCase())) {
                                errorMessage = null;
                            } else {
                                errorMessage = result.title;
                            }
                        }

                        hideProgressDialog();

                        // On failure the dialog stays open and an alert is shown. On success the
                        // page is tracked, the values are stored, the event is posted and the
                        // result is set.
                        if (errorMessage != null) {
                            showErrorAlertDialog(errorMessage);
                        } else {

                            tracker.trackPage("billing-info/saved");

                            // When the sent card number contains *, the card type from the earlier
                            // billingInfo is kept and put back after the copy below. It replaces
                            // the type that was detected from the masked number.
                            Pair<Integer, String> maskedData = null;
                            FieldValueReader ccNumber = fieldSpecs.get(ViewIds.payment_credit_card_number);
                            if (ccNumber != null && ccNumber.defaultValue.contains("*")) {
                                String ccType = billingInfo.fields.get(ViewIds.payment_credit_card_type);
                                maskedData = new Pair<>(ViewIds.payment_credit_card_type, ccType);
                            }

                            // billingInfo is null when args carried no billing_info, so an empty
                            // map is created to receive the copy.
                            if (billingInfo == null) {
                                billingInfo = new BillingInfoUiData(new HashMap<>());
                            }
                            // copy all data.
                            for (int i = 0; i < fieldSpecs.size(); i++) {
                                RegistrationField spec = fieldSpecs.valueAt(i);
                                billingInfo.fields.put(spec.viewId, spec.defaultValue);
                            }
                            if (maskedData != null) {
                                billingInfo.fields.put(maskedData.first, maskedData.second);
                            }
                            // Posted on the shared EventBus subject before the result is set.
                            EventBus.instance.subject.post(new SubscriptionStatusEvent());
                            Intent intent = new Intent();
                            // This is the same key that onCreateView reads, so the caller receives
                            // the updated BillingInfoUiData under billing_info.
                            intent.putExtra("billing_info", billingInfo);
                            setResult(Activity.RESULT_OK, intent);
                        }
                    });
            // Registered so that onDestroyView can dispose it.
            disposables.add(sendData);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(LayoutIds.billing_info, container, false);

        // This state is recreated each time the view is created. fieldSpecs must exist before it
        // is passed to loadRegistrationConfig further down.
        disposables = new CompositeDisposable();
        fieldSpecs = new SparseArray<>();
        validator = new PaymentFormValidator();

        toolbar = view.findViewById(ViewIds.toolbar);

        TextView confirm = toolbar.findViewById(ViewIds.dialog_confirm);
        // A null lookup skips the button, so layouts without confirm or close buttons still work.
        if (confirm != null) {
            confirm.setText(StringIds.abc_action_mode_done);

            confirm.setOnClickListener(v -> submitPayment());
        }

        TextView title = view.findViewById(ViewIds.dialog_title);
        title.setText(StringIds.billing_information);


        ImageView cancel = toolbar.findViewById(ViewIds.dialog_close);
        if (cancel != null) {
            cancel.setOnClickListener(v -> cancel());
        }

        // getParcelable returns null for an absent key, so billingInfo and promoSubscription may
        // be null here.
        billingInfo = args.getParcelable("billing_info");
        service = args.getParcelable("extra_service");
        promoSubscription = args.getParcelable("promo_subscription");

        AppUtils.loadRegistrationConfig(fieldSpecs, RegistrationConfigIds.registration_config_base);
        // Defaults to false, which leaves out the is-for-trial element when saving.
        navigateToTrial = args.getBoolean("navigate_to_trial_dialog", false);

        billingInfoView = view.findViewById(ViewIds.billing_info_view);
        // Bound last, because validator, billingInfo, promoSubscription and navigateToTrial are
        // all passed in and must already be set.
        billingInfoView.bind(getActivity(),
                validator,
                billingInfo,
                promoSubscription,
                navigateToTrial, this::submitPayment);

        tracker.trackScreen("billing-info");
        return view;
    }

    @Override
    public void onDestroyView(View view) {
        // Disposing before calling super stops a pending save from delivering its result to a
        // destroyed view.
        disposables.dispose();
        super.onDestroyView(view);
    }

    /**
     * Reports the dialog size. Width comes from the dialog_width dimension. Height is the toolbar
     * height plus the first child of billing_data, e.g. 56 + 48 = 104 pixels. With no view, result
     * is left unchanged.
     */
    @Override
    public void onPosition(int orientation, Point result) {
        if (getView() != null) {
            View rootView = getView();
            ViewGroup layout = rootView.findViewById(ViewIds.billing_data);
            View buttonRow = layout.getChildAt(0);

            int buttonHeight = buttonRow.getHeight();
            result.y = toolbar.getHeight() + buttonHeight;
            result.x = getView().getResources().getDimensionPixelOffset(DimenResources.dialog_width);
        }
    }
}
