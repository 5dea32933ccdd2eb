/*
 * Turns the outcome of a bundle purchase into an error dialog on the given view controller,
 * choosing the message by the account's registration state. The purchase consumers call
 * handleStatus after hiding the progress dialog, with a null result for a failed request. The
 * service field stays mutable and is read each time it is used.
 */
package app.notify;

import com.evsanor.pressreader.android.core.Service;

import app.core.StringResourceIds;
import app.notify.data.subscription.PurchaseResult;
import app.viewcontroller.BaseDialogController;

import java.util.Locale;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.disposables.CompositeDisposable;

public final class SubscriptionPurchaseHandler {

    public Service service;
    public final BaseDialogController viewController;
    public final CompositeDisposable subscriptions;

    /**
     * A null argument throws a NullPointerException naming the parameter through Kotlin's
     * checkNotNullParameter; the throw null after it is never reached.
     */
    public SubscriptionPurchaseHandler(Service service, BaseDialogController viewController, CompositeDisposable subscriptions) {
        if (service == null) {
            Intrinsics.checkNotNullParameter(null, "service");
            throw null;
        }
        if (viewController == null) {
            Intrinsics.checkNotNullParameter(null, "viewController");
            throw null;
        }
        if (subscriptions == null) {
            Intrinsics.checkNotNullParameter(null, "subscriptions");
            throw null;
        }
        this.service = service;
        this.viewController = viewController;
        this.subscriptions = subscriptions;
    }

    public static final void handleStatus(SubscriptionPurchaseHandler subscriptionPurchaseHandler, PurchaseResult purchaseResult) {
        if (subscriptionPurchaseHandler == null) {
            throw null;
        }
        // A null status throws IllegalStateException at the check below.
        if (purchaseResult != null) {
            String status = purchaseResult.getStatus();
            Intrinsics.checkExpressionValueIsNotNull((Object) status, "status.status");
            Locale locale = Locale.US;
            Intrinsics.checkExpressionValueIsNotNull((Object) locale, "Locale.US");
            // Locale.US keeps the lower-casing independent of the device language, so Credit Card
            // Required still matches.
            String toLowerCase = status.toLowerCase(locale);
            Intrinsics.checkExpressionValueIsNotNull((Object) toLowerCase, "(this as java.lang.String).toLowerCase(locale)");
            // Both statuses lead to the same choice: registered users see the 102 error, and
            // device accounts are told they must register.
            if (Intrinsics.areEqual((Object) "cannot create subscription", (Object) toLowerCase) || Intrinsics.areEqual((Object) "credit card required", (Object) toLowerCase)) {
                if (subscriptionPurchaseHandler.service.isRegisteredUser()) {
                    subscriptionPurchaseHandler.viewController.showErrorAlertDialog(StringResourceIds.error_request_access_result_102);
                    return;
                } else {
                    subscriptionPurchaseHandler.viewController.showErrorAlertDialog(StringResourceIds.bundle_purchase_error_registration_required);
                    return;
                }
            } else if (StringsKt.startsWith(toLowerCase, "promocode not applied:", false)) {
                subscriptionPurchaseHandler.viewController.showErrorAlertDialog(StringResourceIds.buncle_purchase_error_already_applied);
                return;
            } else {
                return;
            }
        }
        // Reached only for a null result.
        subscriptionPurchaseHandler.viewController.showErrorAlertDialog(StringResourceIds.bundle_purchase_error_unknown);
    }
}
