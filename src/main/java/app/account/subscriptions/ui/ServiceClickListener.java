/*
 * Click handler for a service row. It picks one of three destinations from the app configuration's
 * subscription state and opens it through the controller's page navigator.
 */
package app.account.subscriptions.ui;

import android.os.Bundle;
import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import app.notify.SubscriptionState;
import com.bluelinelabs.conductor.Router;

public final class ServiceClickListener implements View.OnClickListener {

    public final MySubscriptionsViewController fragment;
    public final Service service;
    public final SubscriptionState product;

    @Override
    public final void onClick(View it) {
        Router router = fragment.getDialogRouter();
        // Nothing opens while the controller has no dialog router.
        if (router != null) {
            // A non-empty defaultCountry takes precedence and is passed to openExternalWebPage.
            // Otherwise a suspended state shows the subscription screen with an empty Bundle, and
            // any other state pushes the service's subscription list with the controller's tag and
            // 2001.
            if (fragment.appConfiguration.subscriptionState.defaultCountry.length() > 0) {
                fragment.getPageController().openExternalWebPage(fragment.getActivity(), fragment.appConfiguration.subscriptionState.defaultCountry);
            } else if (fragment.appConfiguration.subscriptionState.isSuspended) {
                fragment.getPageController().showSubscription(router, new Bundle());
            } else {
                fragment.getPageController().pushSubscriptionList(router, service, null, MySubscriptionsViewController.subscriptionListTag, 2001);
            }
        }
    }

    public ServiceClickListener(MySubscriptionsViewController mySubscriptionsViewController, Service service2, SubscriptionState subscriptionState) {
        this.fragment = mySubscriptionsViewController;
        this.service = service2;
        this.product = subscriptionState;
    }
}
