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
import app.core.events.ServiceEvent;
import app.core.events.SubscriptionStatusEvent;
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

import i.c.a.k;

import java.util.List;

import w0.b.k.i_2;

import z0.b.b;
import z0.b.d0.a;
import z0.b.e0.h;

public class FensaTorPresenter {
    public final Activity activity;
    public a disposables = new a();
    public z0.b.e0.a onSuccessAction;
    public z0.b.e0.a onFinishAction;

    public TrialEligibilityApi stateHolder;
    public CompositeTracker tracker;
    public ScreenNavigator navigator;

    public FensaTorPresenter(Activity activity) {
        AppComponentImpl component = (AppComponentImpl) PressApp.instance.component;
        TrialEligibilityApi eligibilityApi = new TrialEligibilityApi();
        ArticleUtils.checkNotNull(eligibilityApi, "Cannot return null from a non-@Nullable @Provides method");
        this.stateHolder = eligibilityApi;
        this.tracker = component.trackerProvider.get();

        this.activity = activity;
        this.navigator = PressApp.instance.appSettings;

        disposables.c(EventBus.instance.listen(ServiceEvent.class).a(serviceEvent -> {
            Service service = serviceEvent.service;
            if (service.cached && service.isRegisteredUser()) {
                checkEligibility(true);
            }
        }));

        disposables.c(EventBus.instance.listen(SubscriptionStatusEvent.class).a(subscriptionEvent -> {
            checkEligibility(false);
        }));
    }

    public Context themedContext() {
        return new w0.b.p.d(activity, StyleRes.Theme_Pressreader);
    }

    public final void showNetworkError() {
        tracker.track("/fensator/fail/generic");
        i_2.a builder = new i_2.a(themedContext());
        builder.b(StringResourceIds.error_dialog_title);
        builder.a(StringResourceIds.error_network_error);
        builder.a(StringResourceIds.btn_cancel, (dialog, i) -> {
            dialog.dismiss();

            if (onFinishAction != null) {
                try {
                    onFinishAction.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.a.q = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                disposables.a();
            }
        };
        builder.b();
    }


    public FensaTorPresenter start() {
        Service service = ServiceRegistry.getDefaultService();

        if (service == null || service.isDeviceAccount()) {
            navigator.pushIssuesNavigation(getNavController(), (GetIssuesResponse) null, true);
        } else {
            checkEligibility(true);
        }

        return this;
    }

    public final void checkEligibility(final boolean directToBilling) {
        final Service service = ServiceRegistry.getDefaultService();

        disposables.c(
            stateHolder.getEligibility()
                .a((h) ((h<TrialEligibilityResponse, z0.b.a0>) trialEligibilityResponse -> {
                    z0.b.w<SparseArray<RegistrationField>> fieldsSource = ArticleUtils.getBillingFields(service);
                    z0.b.w eligibilitySource = z0.b.w.b(trialEligibilityResponse);
                    z0.b.w<List<Subscription>> subscriptionsSource = SubscriptionRepository.getSubscriptions(service, trialEligibilityResponse.promoCode);
                    z0.b.w<Boolean> unlimitedSource = ArticleUtils.isUnlimited(service);
                    z0.b.e0.g zipper = (z0.b.e0.g<SparseArray, TrialEligibilityResponse, List, Boolean, TrialEligibilityBundle>) TrialEligibilityBundle::new;
                    z0.b.f0.b.b.a(fieldsSource, "source1 is null");
                    z0.b.f0.b.b.a(eligibilitySource, "source2 is null");
                    z0.b.f0.b.b.a(subscriptionsSource, "source3 is null");
                    z0.b.f0.b.b.a(unlimitedSource, "source4 is null");
                    return z0.b.w.a(z0.b.f0.b.a.a(zipper), fieldsSource, eligibilitySource, subscriptionsSource, unlimitedSource);
                }))
                .a(z0.b.c0.a.a.a())
                .a(new RxHelper(themedContext()))
                .a(obj -> {
                    TrialEligibilityBundle eligibilityBundle = (TrialEligibilityBundle) obj;
                    SparseArray<RegistrationField> fields = (SparseArray<RegistrationField>) eligibilityBundle.fields;
                    TrialEligibilityResponse eligibility = (TrialEligibilityResponse) eligibilityBundle.eligibility;
                    List<Subscription> subscriptions = (List<Subscription>) eligibilityBundle.subscriptions;
                    Boolean unlimited = (Boolean) eligibilityBundle.unlimited;

                    // The first subscription that carries a promo campaign is the trial offer
                    Subscription promoSubscription = null;
                    for (Subscription subscription : subscriptions) {
                        if (subscription.promoCampaign != null) {
                            promoSubscription = subscription;
                            break;
                        }
                    }

                    if (promoSubscription != null && eligibility.eligible) {
                        if (directToBilling) {
                            k router = getNavController();
                            BillingInfoUiData data = BillingFields.toBillingInfo(fields);
                            Service activeService = ServiceRegistry.getDefaultService();
                            Bundle args = new Bundle();
                            args.putParcelable("billing_info", data);
                            args.putParcelable("extra_service", activeService);
                            args.putParcelable("promo_subscription", promoSubscription);
                            args.putBoolean("navigate_to_trial_dialog", true);
                            navigator.openBilling(router, args, -1);
                        } else {
                            TrialEligibilityResponse eligibilityResponse = (TrialEligibilityResponse) eligibilityBundle.eligibility;
                            String message = promoSubscription.formatDescription(activity.getString(StringResourceIds.pressreader_7day_trial_2018_ConfirmationBody));
                            i_2.a confirmBuilder = new i_2.a(themedContext(), StyleRes.Theme_Pressreader_Info_Dialog_Alert);
                            confirmBuilder.b(StringResourceIds.pressreader_7day_trial_2018_ConfirmationTitle);
                            confirmBuilder.a.h = message;
                            Subscription finalPromoSubscription = promoSubscription;
                            confirmBuilder.c(StringResourceIds.pressreader_7day_trial_2018_ConfirmationOK, (dialog, i) -> {
                                dialog.dismiss();

                                String promoCode = eligibilityResponse.promoCode;
                                Service promoService = ServiceRegistry.getDefaultService();
                                String description = finalPromoSubscription.promoCampaign.description;

                                disposables.c(
                                    b.c(() -> ArticleUtils.activateTrial(description, promoCode, promoService))
                                    .b(z0.b.i0.a.c)
                                    .a(z0.b.c0.a.a.a())
                                    .a(new RxHelper(themedContext()))
                                    .a(() -> {
                                        promoService.trialEligibility = new TrialEligibilityResponse();
                                        i_2.a begunBuilder = new i_2.a(themedContext(), StyleRes.Theme_Pressreader_Info_Dialog_Alert);
                                        begunBuilder.b(StringResourceIds.pressreader_7day_trial_2018_BegunTitle);
                                        begunBuilder.a(StringResourceIds.pressreader_7day_trial_2018_BegunBody);
                                        begunBuilder.c(StringResourceIds.btn_ok, (dialog2, i2) -> {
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
                                        begunBuilder.a.q = new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                disposables.a();
                                            }
                                        };
                                        begunBuilder.b();
                                    }, ex -> {
                                        showNetworkError();
                                    }));
                            });
                            confirmBuilder.a(StringResourceIds.pressreader_7day_trial_2018_ConfirmationCancel, (dialog, i) -> {
                                disposables.a();
                                tracker.track("/fensator/fail/rejected-confirmation");
                                dialog.dismiss();
                            });
                            confirmBuilder.a.p = new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    disposables.a();
                                }
                            };
                            confirmBuilder.b();
                        }
                    } else {
                        if (promoSubscription == null) {
                            for (Subscription subscription : subscriptions) {
                                if (subscription.hasTrial) {
                                    promoSubscription = subscription;
                                    break;
                                }
                            }
                        }

                        Service activeService = ServiceRegistry.getDefaultService();
                        BillingInfoUiData billingData = BillingFields.toBillingInfo(fields);

                        tracker.track("/fensator/fail/not-eligible-billing");

                        if (unlimited) {
                            i_2.a unlimitedBuilder = new i_2.a(themedContext());
                            unlimitedBuilder.b(StringResourceIds.trial_error_eligibility_title);
                            unlimitedBuilder.a(StringResourceIds.trial_error_eligibility_unlimited);
                            unlimitedBuilder.a(StringResourceIds.trial_error_eligibility_unlimited_start_exploring, (dialog, i) -> {
                                dialog.dismiss();

                                if (onFinishAction != null) {
                                    try {
                                        onFinishAction.run();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            });
                            unlimitedBuilder.a.q = new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    disposables.a();
                                }
                            };
                            unlimitedBuilder.b();

                        } else {
                            Subscription finalPromoSubscription = promoSubscription;
                            i_2.a offerBuilder = new i_2.a(themedContext());
                            offerBuilder.b(StringResourceIds.trial_error_eligibility_title);
                            offerBuilder.a(StringResourceIds.trial_error_eligibility);
                            offerBuilder.c(StringResourceIds.btn_yes, (dialog, i) -> {
                                navigator.openSubscriptionPurchase(getNavController(), finalPromoSubscription, billingData, activeService, true, -1);
                                dialog.dismiss();

                                if (onFinishAction != null) {
                                    try {
                                        onFinishAction.run();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            offerBuilder.a(StringResourceIds.btn_no, (dialog, i) -> {
                                dialog.dismiss();

                                if (onFinishAction != null) {
                                    try {
                                        onFinishAction.run();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            });
                            offerBuilder.a.q = new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    disposables.a();
                                }
                            };
                            offerBuilder.b();

                        }

                        EventBus.instance.subject.a(new TrialEligibilityEvent(eligibility));
                    }
                }, throwable -> {
                    showNetworkError();
                })
        );
    }

    public final k getNavController() {
        return ScreenNavigator.getCurrentRouter(activity);
    }
}
