/*
 * Builds the account registration form, plus an update-mode variant showing only name and
 * email-preference controls. applyAttributes, run from every constructor, inflates the layout and
 * wires the agreement text, the back-to-sign-in link and the submit button. It also sets up the
 * collapsible preference section and a master box driving the two preference boxes. Submission
 * validates fields stored on the hosting fragment, builds an XML authentication body, sends it off
 * the main thread and signs in on success. For new accounts, a US country on the default service
 * preselects both email options, possibly after an asynchronous fetch held in disposables.
 */
package com.evsanor.pressreader.android.accounts.registration.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.URLSpanNoUnderline;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.core.android.common.accounts.StyleableIds;
import app.resources.ViewIds;
import app.registration.account.ContentTransitionListener;
import app.registration.account.CreateAccountFragment;
import app.registration.account.CreateAccountListener;
import app.registration.account.AutoSignInAction;
import app.notify.ServiceRegistry;
import app.feed.net.HttpRequestHelper;
import app.registration.account.ServiceRequestTask;
import app.article.util.ArticleUtils;
import app.article.util.DeviceIdentity;
import app.registration.RegistrationField;
import app.di.providers.PressApp;
import app.util2.AppUtils;

import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Locale;

/**
 * The listener must be a CreateAccountListener, because the click handlers cast it to reach the
 * fragment and the form view.
 */
public class CreateAccountView extends LinearLayout {

    /**
     * Holds only the country-sync subscription and is disposed on detach.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public CheckBox emailPromoCheckBox;
    public CheckBox emailServiceCheckBox;
    public CheckBox emailCommunicationCheckBox;
    /**
     * Set by any change to the matching box, whether it comes from the user, the master box or
     * applyCountry.
     */
    public boolean promoTouched;
    public boolean serviceTouched;

    public Listener listener;

    public CreateAccountView(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public CreateAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public CreateAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    /**
     * update_mode defaults to false, both when attrs is null and when the attribute is absent.
     */
    public final void applyAttributes(Context context, AttributeSet attrs) {

        boolean isUpdateMode = false;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CreateAccountView);
            isUpdateMode = a.getBoolean(StyleableIds.CreateAccountView_update_mode, false);
            a.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.create_account_view, this);
        TextView agreeText = findViewById(ViewIds.user_agree_text);
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        // Links in the agreement text stay clickable through LinkMovementMethod, with their
        // underlines removed.
        Spannable spannable = (Spannable) Html.fromHtml(getString(StringIds.registration_agree_text));
        URLSpanNoUnderline.removeUnderlines(spannable);
        agreeText.setText(spannable);

        findViewById(ViewIds.back_to_sign_in).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateAccountListener createListener = (CreateAccountListener) listener;
                Router router = createListener.fragment.getRouter();
                ContentTransitionListener transitionListener = new ContentTransitionListener(createListener, router);
                router.addChangeListener(transitionListener);
                CreateAccountFragment fragment = createListener.fragment;
                Bundle args = fragment.getArgs();
                Bundle bundle;
                // Full arguments are carried over only when returning to payment; otherwise the
                // bundle starts empty.
                if (fragment.returnToPayment) {
                    bundle = new Bundle(args);
                } else {
                    bundle = new Bundle();
                }
                // These four flags are always written, defaulting to false when absent. Example:
                // with returnToPayment false and args holding only show_skip_button=true, the
                // bundle gets four booleans and only show_skip_button is true.
                for (String key : Arrays.asList("navigate_to_trial_dialog", "skip_registration_confirmation",
                        "show_onboarding_text", "show_skip_button")) {
                    bundle.putBoolean(key, createListener.fragment.getArgs().getBoolean(key, false));
                }
                // The transition listener is registered on the router before navigation starts, so
                // it sees this change.
                PressApp.instance.appSettings.openSignIn(router, bundle, createListener.fragment.getRequestCode());
            }
        });

        emailPromoCheckBox = findViewById(ViewIds.user_email_promo);
        emailPromoCheckBox.setText(Html.fromHtml(String.format(Locale.US, "%s<br/><font color=\"%s\">%s</font>",
                getString(StringIds.email_communication_promo),
                getResources().getColor(android.R.color.secondary_text_dark),
                getString(StringIds.email_communication_promo_description)
        )));

        emailServiceCheckBox = findViewById(ViewIds.user_email_service);
        emailServiceCheckBox.setText(Html.fromHtml(String.format(Locale.US, "%s<br/><font color=\"%s\">%s</font>",
                getString(StringIds.email_communication_account),
                getResources().getColor(android.R.color.secondary_text_dark),
                getString(StringIds.email_communication_account_description)
        )));

        final boolean updateMode = isUpdateMode;
        findViewById(ViewIds.create_account_process_button).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                boolean promo = emailPromoCheckBox.isChecked();
                boolean service = emailServiceCheckBox.isChecked();

                if (!updateMode && !promoTouched) {
                }

                if (!updateMode && !serviceTouched) {
                }

                CreateAccountListener createListener = (CreateAccountListener) listener;
                CreateAccountFragment fragment = createListener.fragment;
                View formView = createListener.view;
                int[] fieldIds = {ViewIds.user_email, ViewIds.user_pwd, ViewIds.user_first_name,
                        ViewIds.user_last_name};
                // Field values and both check states are stored on the fragment first, so
                // validation and the request body read from fragment.fieldValues rather than from
                // the widgets.
                AppUtils.collectFields(fragment.fieldValues, formView, fieldIds);
                fragment.saveCheckState(formView, ViewIds.user_email_promo);
                fragment.saveCheckState(formView, ViewIds.user_email_service);
                boolean valid = fragment.formData.validate(fragment.getActivity(), fragment.rootView,
                        new int[]{ViewIds.user_email, ViewIds.user_pwd, ViewIds.user_first_name,
                        ViewIds.user_last_name}, fragment.fieldValues);
                // Runs whether or not validation passed.
                ArticleUtils.prepareSubmit(fragment);
                if (valid) {
                    fragment.setErrorHandler(error -> fragment.onError(error));
                    CompositeDisposable requestDisposables = fragment.disposable;
                    SparseArray fields = fragment.fieldValues;
                    // Copies the values into a typed array; every stored value must be a
                    // RegistrationField or the cast fails.
                    SparseArray<RegistrationField> registrationFields = new SparseArray<>(fields.size());
                    for (int i = 0; i < fields.size(); i++) {
                        int key = fields.keyAt(i);
                        registrationFields.put(key, (RegistrationField) fields.get(key));
                    }
                    DeviceIdentity device = PressApp.instance.deviceIdentity;
                    Service currentService = ServiceRegistry.getDefaultService();
                    HttpRequestHelper request = new HttpRequestHelper("register-account", false, false);
                    request.checkService = false;

                    // Builds the XML body of the registration request
                    StringBuilder builder = new StringBuilder();
                    // Each element uses %1$s for both the opening and closing tag name. For
                    // example, name device-username with value abc gives
                    // <device-username>abc</device-username>.
                    builder.append(String.format("<%1$s>%2$s</%1$s>", "device-username", ArticleUtils.escapeXml(device.prefixedId)));
                    builder.append(String.format("<%1$s>%2$s</%1$s>", "carrier-id", ArticleUtils.escapeXml(device.networkOperatorName)));
                    builder.append(String.format(Locale.US, "<%1$s>%2$s</%1$s>", "client-number",
                            Integer.valueOf(device.hashDeviceId())));
                    // Without a default service, the activation-number element is written empty.
                    builder.append(String.format("<%1$s>%2$s</%1$s>", "activation-number",
                            currentService != null ? currentService.contactName : ""));
                    builder.append("<advertising-id>" + device.cloudId + "</advertising-id>");
                    builder.append("<vendor-id>" + device.androidId + "</vendor-id>");
                    // Fields with a null or empty value are left out; the rest are escaped and
                    // tagged with their xmlId.
                    for (int i = 0; i < registrationFields.size(); i++) {
                        RegistrationField field = registrationFields.valueAt(i);
                        String value = field.defaultValue;
                        if (!TextUtils.isEmpty(value)) {
                            builder.append(String.format("<%1$s>%2$s</%1$s>", field.xmlId, ArticleUtils.escapeXml(value)));
                        }
                    }
                    // The whole sequence is wrapped in one authentication element and attached as
                    // the request's extra parameters.
                    request.extraParams = String.format("<%1$s>%2$s</%1$s>", "authentication", builder.toString());
                    // The request runs on the io scheduler, and handleRegistrationResponse turns
                    // its Service result into a Completable. Completion on the main thread
                    // triggers AutoSignInAction, while errors go to fragment.onError. The
                    // subscription lives in the fragment's disposables, not this view's.
                    requestDisposables.add(Single.create(new ServiceRequestTask(request, currentService))
                            .subscribeOn(Schedulers.io())
                            .flatMapCompletable((Function<Service, CompletableSource>) ArticleUtils::handleRegistrationResponse)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new AutoSignInAction(fragment), error -> fragment.onError(error)));
                }
            }
        });

        final ImageView arrow = findViewById(ViewIds.user_email_communication_arrow);
        if (arrow != null) {
            arrow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    View email_promo_container = CreateAccountView.this.findViewById(ViewIds.email_promo_container);
                    // The container's visibility sets the direction: expanding rotates the arrow
                    // from 0 to 180 degrees and collapsing from 180 to 0, over 200 ms.
                    boolean expand = email_promo_container.getVisibility() == View.GONE;
                    email_promo_container.setVisibility(expand ? View.VISIBLE : View.GONE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(arrow, "rotation", expand ? 0 : 180, expand ? 180 : 0);
                    animator.setDuration(200);
                    animator.start();
                }
            });
        }

        emailCommunicationCheckBox = findViewById(ViewIds.user_email_communication);
        // The master box, and the per-box listeners below, are wired only in layouts that contain
        // it.
        if (emailCommunicationCheckBox != null) {

            emailCommunicationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each box whose state changes fires its own listener, which marks it touched.
                    emailPromoCheckBox.setChecked(isChecked);
                    emailServiceCheckBox.setChecked(isChecked);
                }
            });

            emailPromoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    promoTouched = true;
                    // When both boxes end up unchecked, the master box is unchecked too. The
                    // reverse is not done, so checking both boxes by hand leaves the master box as
                    // it was.
                    updateEmailCommunication(CreateAccountView.this);
                }
            });


            emailServiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    serviceTouched = true;
                    updateEmailCommunication(CreateAccountView.this);
                }
            });
        }

        // Update mode hides the account-creation parts. Layouts with main_frame_view only lose
        // padding; others also hide the master box and arrow and keep the preference container
        // open.
        if (isUpdateMode) {
            findViewById(ViewIds.new_user_header).setVisibility(GONE);
            findViewById(ViewIds.user_email).setVisibility(GONE);
            findViewById(ViewIds.user_pwd).setVisibility(GONE);
            findViewById(ViewIds.create_account_process_button).setVisibility(GONE);
            findViewById(ViewIds.user_agree_text).setVisibility(GONE);
            View mainframeView = findViewById(ViewIds.main_frame_view);
            if (mainframeView != null) {
                mainframeView.setPadding(0, 0, 0, 0);
            } else {
                findViewById(ViewIds.user_email_communication).setVisibility(GONE);
                findViewById(ViewIds.user_email_communication_arrow).setVisibility(GONE);
                findViewById(ViewIds.email_promo_container).setVisibility(VISIBLE);
                findViewById(ViewIds.main_frame).setPadding(0, 0, 0, 0);
            }
        }
        PressApp.instance.getServiceManager();
        Service service = ServiceRegistry.getDefaultService();
        // Country defaults apply only when creating an account and a default service exists.
        if (!isUpdateMode && service != null) {
            // When sync data or its country is missing, a fetch is started, and its country is
            // applied on the main thread when it arrives.
            if (service.syncState == null || service.syncState.getCountry() == null) {
                disposables.add(ArticleUtils.createServiceObservable(service).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(syncState -> applyCountry(syncState.getCountry())));
            }
            // Also applied at once, with an empty string when there is no sync state, which leaves
            // the boxes unchanged.
            applyCountry(service.syncState != null ? service.syncState.getCountry() : "");
        }
    }

    public String getUserFullName() {
        // Only the last name is trimmed: first name Ann and last name "Lee " give "Ann Lee".
        return String.format("%s %s", AppUtils.getTextFromView(this, ViewIds.user_first_name), AppUtils.getTextFromView(this, ViewIds.user_last_name).trim());
    }

    public int getContentHeight() {
        // Requires main_frame_view in the layout; before layout the height is 0.
        return findViewById(ViewIds.main_frame_view).getHeight();
    }

    public String getViewTitle() {
        return getContext().getString(StringIds.account_name);
    }

    public final String getString(int resId) {
        return PressApp.instance.context.getString(resId);
    }

    /**
     * Only ever clears the master box. It is called from the preference-box listeners, which exist
     * only when the master box does, so emailCommunicationCheckBox is non-null here.
     */
    public static void updateEmailCommunication(CreateAccountView view) {

        if (!view.emailPromoCheckBox.isChecked() && !view.emailServiceCheckBox.isChecked()) {
            view.emailCommunicationCheckBox.setChecked(false);
        }

    }

    /**
     * Only US changes anything. Both preference boxes and the master box are checked, and a click
     * on the arrow toggles the preference section.
     */
    public final void applyCountry(String contactCountry) {
        if ("US".equals(contactCountry)) {
            emailPromoCheckBox.setChecked(true);
            emailServiceCheckBox.setChecked(true);

            if (emailCommunicationCheckBox != null) {
                emailCommunicationCheckBox.setChecked(true);

            }
            final ImageView arrow = findViewById(ViewIds.user_email_communication_arrow);
            if (arrow != null) {
                arrow.performClick();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending country fetch. The submit request is held by the fragment and is not
        // affected here.
        disposables.dispose();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
    }

}
