/*
 * Runs the trial-offer flow for the default service. start() sends a missing service or a device
 * account to issue navigation; otherwise it calls checkEligibility. checkEligibility requests
 * trial eligibility, then zips the registration config, that response, the subscriptions fetched
 * with its promo code and an unlimited flag into one TrialEligibilityBundle on the main thread.
 * The bundle decides between opening billing, a confirm dialog that changes the subscription, and
 * not-eligible dialogs. Every Rx subscription, including the constructor's event-bus listeners,
 * lives in one CompositeDisposable that closing dialogs clear, and callers set onSuccessAction and
 * onFinishAction before start().
 */
package app.banners;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;

import app.core.ScreenNavigator;
import app.core.StringResourceIds;
import app.core.StyleRes;
import app.notify.ServiceRegistry;
import app.analytics.tracking.CompositeTracker;
import app.notify.events.ServiceEvent;
import app.notify.events.SubscriptionStatusEvent;
import app.core.events.TrialEligibilityEvent;
import app.feed.net.TrialEligibilityApi;
import app.article.util.ArticleUtils;
import app.di.providers.AppComponentImpl;
import app.di.providers.PressApp;
import app.events.EventBus;
import app.registration.BillingFields;
import app.registration.RegistrationField;
import app.registration.SubscriptionRepository;
import app.trial.state.TrialEligibilityBundle;
import app.ui.rx.RxHelper;

import com.bluelinelabs.conductor.Router;

import java.util.List;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

public class FensaTorPresenter {
    public final Activity activity;
    /**
     * Holds the bus listeners and every request. clear() disposes them all at once, so after any
     * dialog clears it the presenter no longer reacts to bus events.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Runs after the user confirms the trial-started dialog; any exception it throws is printed,
     * not rethrown.
     */
    public io.reactivex.functions.Action onSuccessAction;
    /**
     * Runs when the flow ends through the error, unlimited or offer dialogs; null means nothing
     * runs. It is assigned directly as a field.
     */
    public io.reactivex.functions.Action onFinishAction;

    public TrialEligibilityApi stateHolder;
    public CompositeTracker tracker;
    public ScreenNavigator navigator;

    public FensaTorPresenter(Activity activity) {
        // The component is cast to its implementation to reach the tracker provider.
        AppComponentImpl component = (AppComponentImpl) PressApp.instance.component;
        TrialEligibilityApi eligibilityApi = new TrialEligibilityApi();
        ArticleUtils.checkNotNull(eligibilityApi, "Cannot return null from a non-@Nullable @Provides method");
        // Each presenter keeps its own eligibility API instance, which checkEligibility uses for
        // every request.
        this.stateHolder = eligibilityApi;
        this.tracker = component.compositeTrackerProvider.get();

        this.activity = activity;
        // The app settings object serves as the navigator for the billing, trial and issue
        // screens.
        this.navigator = PressApp.instance.appSettings;

        // Bus listeners start at construction, before start(), and stay active until disposables
        // is cleared.
        disposables.add(EventBus.instance.listen(ServiceEvent.class).subscribe(serviceEvent -> {
            Service service = serviceEvent.service;
            // Only a cached, registered-user service triggers a check, and an eligible one then
            // goes straight to billing.
            if (service.cached && service.isRegisteredUser()) {
                checkEligibility(true);
            }
        }));

        disposables.add(EventBus.instance.listen(SubscriptionStatusEvent.class).subscribe(subscriptionEvent -> {
            // Any subscription status change reruns the check in confirmation mode, so an eligible
            // account sees the confirm dialog instead of billing.
            checkEligibility(false);
        }));
    }

    public void setOnSuccessAction(io.reactivex.functions.Action action) {
        this.onSuccessAction = action;
    }

    public Context themedContext() {
        // A new theme wrapper over the activity is built on every call; the dialogs and RxHelper
        // instances here all use it, so they share the app theme.
        return new androidx.appcompat.view.ContextThemeWrapper(activity, StyleRes.Theme_Pressreader);
    }

    public final void showNetworkError() {
        // Both request chains send their errors here, tracked as a generic failure.
        tracker.track("/fensator/fail/generic");
        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext());
        builder.setTitle(StringResourceIds.error_dialog_title);
        builder.setMessage(StringResourceIds.error_network_error);
        // Only Cancel runs onFinishAction; closing the dialog any other way clears disposables
        // without running it.
        builder.setNegativeButton(StringResourceIds.btn_cancel, (dialog, i) -> {
            dialog.dismiss();

            if (onFinishAction != null) {
                // An exception from the callback is printed and swallowed, so it never escapes the
                // click handler.
                try {
                    onFinishAction.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing here also stops the constructor's bus listeners, not only the failed
                // request.
                disposables.clear();
            }
        });
        builder.show();
    }


    /**
     * Returns this so a caller can create and start the presenter in one expression.
     */
    public FensaTorPresenter start() {
        Service service = ServiceRegistry.getDefaultService();

        // With no default service or with a device account, eligibility is skipped entirely and
        // issue navigation opens with no preloaded response.
        if (service == null || service.isDeviceAccount()) {
            navigator.pushIssuesNavigation(getNavController(), (GetIssuesResponse) null, true);
        } else {
            // true means an eligible account goes straight to billing rather than to a confirm
            // dialog.
            checkEligibility(true);
        }

        return this;
    }

    /**
     * directToBilling matters only for eligible accounts that have a promo subscription; the
     * not-eligible path ignores it.
     */
    public final void checkEligibility(final boolean directToBilling) {
        // The service is read once and reused by all four sources, while later steps re-read the
        // default service and can see a different one if it changed in the meantime.
        final Service service = ServiceRegistry.getDefaultService();

        // The eligibility request runs first because its promo code is needed to fetch
        // subscriptions; the other sources start only inside flatMap.
        disposables.add(
            stateHolder.requestTrialEligibility(service)
                .flatMap((Function) ((Function<TrialEligibilityResponse, io.reactivex.SingleSource>) trialEligibilityResponse -> {
                    io.reactivex.Single<SparseArray<RegistrationField>> fieldsSource = ArticleUtils.loadRegistrationConfig(service);
                    io.reactivex.Single eligibilitySource = io.reactivex.Single.just(trialEligibilityResponse);
                    io.reactivex.Single<List<Subscription>> subscriptionsSource = SubscriptionRepository.fetchSubscriptions(service, trialEligibilityResponse.promoCode);
                    io.reactivex.Single<Boolean> unlimitedSource = ArticleUtils.isUnlimited(service);
                    // The zipper's argument order must match the bundle constructor: fields,
                    // eligibility, subscriptions, unlimited.
                    io.reactivex.functions.Function4 zipper = (io.reactivex.functions.Function4<SparseArray, TrialEligibilityResponse, List, Boolean, TrialEligibilityBundle>) TrialEligibilityBundle::new;
                    // These checks mirror Single.zip's own null checks, because zipArray is called
                    // directly.
                    io.reactivex.internal.functions.ObjectHelper.requireNonNull(fieldsSource, "source1 is null");
                    io.reactivex.internal.functions.ObjectHelper.requireNonNull(eligibilitySource, "source2 is null");
                    io.reactivex.internal.functions.ObjectHelper.requireNonNull(subscriptionsSource, "source3 is null");
                    io.reactivex.internal.functions.ObjectHelper.requireNonNull(unlimitedSource, "source4 is null");
                    // zipArray emits once all four sources succeed; if any one fails, the whole
                    // chain errors and reaches showNetworkError.
                    return io.reactivex.Single.zipArray(io.reactivex.internal.functions.Functions.toFunction(zipper), fieldsSource, eligibilitySource, subscriptionsSource, unlimitedSource);
                }))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new RxHelper(themedContext()))
                .subscribe(obj -> {
                    // Results are handled on the main thread, where dialogs and navigation must
                    // run; the casts undo the raw typing above.
                    TrialEligibilityBundle eligibilityBundle = (TrialEligibilityBundle) obj;
                    SparseArray<RegistrationField> fields = (SparseArray<RegistrationField>) eligibilityBundle.fields;
                    TrialEligibilityResponse eligibility = (TrialEligibilityResponse) eligibilityBundle.eligibility;
                    List<Subscription> subscriptions = (List<Subscription>) eligibilityBundle.subscriptions;
                    Boolean unlimited = (Boolean) eligibilityBundle.unlimited;

                    // The first subscription that carries a promo campaign is the trial offer
                    Subscription promoSubscription = null;
                    // An empty list, or one with no promo campaign, leaves promoSubscription null
                    // and sends the flow to the not-eligible branch even when the server answered
                    // eligible.
                    for (Subscription subscription : subscriptions) {
                        if (subscription.promoCampaign != null) {
                            promoSubscription = subscription;
                            break;
                        }
                    }

                    // Both are required. For example, eligible=true with no promo subscription
                    // still shows the not-eligible dialogs.
                    if (promoSubscription != null && eligibility.eligible) {
                        if (directToBilling) {
                            Router router = getNavController();
                            // The billing screen gets billing fields built from the registration
                            // config, the current default service and the promo subscription, and
                            // is asked to go on to the trial dialog.
                            BillingInfoUiData data = BillingFields.toBillingInfo(fields);
                            Service activeService = ServiceRegistry.getDefaultService();
                            Bundle args = new Bundle();
                            args.putParcelable("billing_info", data);
                            args.putParcelable("extra_service", activeService);
                            args.putParcelable("promo_subscription", promoSubscription);
                            args.putBoolean("navigate_to_trial_dialog", true);
                            navigator.pushGeneralForResult(router, args, -1);
                        } else {
                            TrialEligibilityResponse eligibilityResponse = (TrialEligibilityResponse) eligibilityBundle.eligibility;
                            // The promo subscription formats the confirmation body string before
                            // it is shown.
                            String message = promoSubscription.formatDescription(activity.getString(StringResourceIds.pressreader_7day_trial_2018_ConfirmationBody));
                            AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(themedContext(), StyleRes.Theme_Pressreader_Info_Dialog_Alert);
                            confirmBuilder.setTitle(StringResourceIds.pressreader_7day_trial_2018_ConfirmationTitle);
                            confirmBuilder.setMessage(message);
                            // An effectively final copy, so the button lambda can capture it.
                            Subscription finalPromoSubscription = promoSubscription;
                            confirmBuilder.setPositiveButton(StringResourceIds.pressreader_7day_trial_2018_ConfirmationOK, (dialog, i) -> {
                                dialog.dismiss();

                                // The promo code comes from the eligibility response, and the
                                // chosen campaign's product id is what changeSubscription receives
                                // first.
                                String promoCode = eligibilityResponse.promoCode;
                                Service promoService = ServiceRegistry.getDefaultService();
                                String description = finalPromoSubscription.promoCampaign.productId;

                                // changeSubscription runs on the io scheduler and its result is
                                // handled on the main thread. Because the work is added to
                                // disposables, a clear() disposes it.
                                disposables.add(
                                    Completable.fromAction(() -> ArticleUtils.changeSubscription(description, promoCode, promoService))
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .compose(new RxHelper(themedContext()))
                                    .subscribe(() -> {
                                        // After success, the eligibility stored on the service is
                                        // replaced by a new default response, so later reads of
                                        // service.trialEligibility no longer see the old answer.
                                        promoService.trialEligibility = new TrialEligibilityResponse();
                                        AlertDialog.Builder begunBuilder = new AlertDialog.Builder(themedContext(), StyleRes.Theme_Pressreader_Info_Dialog_Alert);
                                        begunBuilder.setTitle(StringResourceIds.pressreader_7day_trial_2018_BegunTitle);
                                        begunBuilder.setMessage(StringResourceIds.pressreader_7day_trial_2018_BegunBody);
                                        // Success is tracked and onSuccessAction runs only when
                                        // the user presses OK, not when the dialog merely closes.
                                        begunBuilder.setPositiveButton(StringResourceIds.btn_ok, (dialog2, i2) -> {
                                            tracker.track("/fensator/success");
                                            dialog2.dismiss();
                                            if (onSuccessAction != null) {
                                                try {
                                                    onSuccessAction.run();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        begunBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                // Clears everything once the trial-started dialog
                                                // closes by any means.
                                                disposables.clear();
                                            }
                                        });
                                        begunBuilder.show();
                                    }, ex -> {
                                        // A failed subscription change shows the same network
                                        // error as a failed eligibility check.
                                        showNetworkError();
                                    }));
                            });
                            // Declining clears pending work and tracks a rejection. Neither this
                            // path nor a cancel runs onFinishAction.
                            confirmBuilder.setNegativeButton(StringResourceIds.pressreader_7day_trial_2018_ConfirmationCancel, (dialog, i) -> {
                                disposables.clear();
                                tracker.track("/fensator/fail/rejected-confirmation");
                                dialog.dismiss();
                            });
                            // Cancelling the dialog, such as by back press, clears disposables
                            // without tracking anything.
                            confirmBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    disposables.clear();
                                }
                            });
                            confirmBuilder.show();
                        }
                    } else {
                        // When there is no promo subscription, the first subscription with a trial
                        // is used instead. It can still be null and is then passed on as null.
                        if (promoSubscription == null) {
                            for (Subscription subscription : subscriptions) {
                                if (subscription.hasTrial) {
                                    promoSubscription = subscription;
                                    break;
                                }
                            }
                        }

                        // The service and billing data are captured now for the offer dialog's Yes
                        // button.
                        Service activeService = ServiceRegistry.getDefaultService();
                        BillingInfoUiData billingData = BillingFields.toBillingInfo(fields);

                        // This is tracked for both the unlimited dialog and the offer dialog.
                        tracker.track("/fensator/fail/not-eligible-billing");

                        // An unlimited account gets only a button that ends the flow, and no trial
                        // offer.
                        if (unlimited) {
                            AlertDialog.Builder unlimitedBuilder = new AlertDialog.Builder(themedContext());
                            unlimitedBuilder.setTitle(StringResourceIds.trial_error_eligibility_title);
                            unlimitedBuilder.setMessage(StringResourceIds.trial_error_eligibility_unlimited);
                            unlimitedBuilder.setNegativeButton(StringResourceIds.trial_error_eligibility_unlimited_start_exploring, (dialog, i) -> {
                                dialog.dismiss();

                                if (onFinishAction != null) {
                                    try {
                                        onFinishAction.run();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            });
                            unlimitedBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    disposables.clear();
                                }
                            });
                            unlimitedBuilder.show();

                        } else {
                            Subscription finalPromoSubscription = promoSubscription;
                            AlertDialog.Builder offerBuilder = new AlertDialog.Builder(themedContext());
                            offerBuilder.setTitle(StringResourceIds.trial_error_eligibility_title);
                            offerBuilder.setMessage(StringResourceIds.trial_error_eligibility);
                            // Yes opens the trial subscription screen with the fallback
                            // subscription and then ends the flow through onFinishAction; No only
                            // ends it.
                            offerBuilder.setPositiveButton(StringResourceIds.btn_yes, (dialog, i) -> {
                                navigator.pushTrialSubscription(getNavController(), finalPromoSubscription, billingData, activeService, true, -1);
                                dialog.dismiss();

                                if (onFinishAction != null) {
                                    try {
                                        onFinishAction.run();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            offerBuilder.setNegativeButton(StringResourceIds.btn_no, (dialog, i) -> {
                                dialog.dismiss();

                                if (onFinishAction != null) {
                                    try {
                                        onFinishAction.run();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            });
                            // Closing the dialog by any means clears disposables, whichever button
                            // was used.
                            offerBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    disposables.clear();
                                }
                            });
                            offerBuilder.show();

                        }

                        // The eligibility event is posted only from the not-eligible branch, after
                        // its dialog is shown.
                        EventBus.instance.subject.post(new TrialEligibilityEvent(eligibility));
                    }
                }, throwable -> {
                    // Any error from the eligibility request or from one of the zipped sources
                    // shows the network error dialog.
                    showNetworkError();
                })
        );
    }

    public final Router getNavController() {
        // The current screen's router is looked up at call time, so each navigation uses whatever
        // router is current then.
        return ScreenNavigator.getCurrentRouter(activity);
    }
}
