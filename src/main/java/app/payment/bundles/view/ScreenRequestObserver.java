/*
 * Each action request the payment view model emits becomes one controller pushed onto the dialog's
 * router. The dialog is read afresh on every change, so its router and page controller are looked
 * up when the request arrives, not when the observer is made. Requests that are not start-activity
 * actions are dropped.
 */
package app.payment.bundles.view;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.paymentflow.PaymentViewModelContract.ActionRequest;

import app.premium.confirmation.PremiumConfirmationViewController;
import app.viewcontroller.ControllerHolder;

/**
 * Opens the screen the payment asks for over the dialog, with the dialog as the target of its
 * result: sign-in, the start page (registration or sign-in) or the premium confirmation.
 */
public final class ScreenRequestObserver implements Observer<ActionRequest> {
    public final BundlePaymentOptionsDialog dialog;

    public ScreenRequestObserver(BundlePaymentOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(ActionRequest request) {
        Router router = dialog.getDialogRouter();
        // When the dialog has no router at that moment, the request is ignored and not kept, so
        // the screen is not opened later on its own.
        if (!(request instanceof ActionRequest.StartActivityAction) || router == null) {
            return;
        }
        ActionRequest.StartActivityAction screen = (ActionRequest.StartActivityAction) request;
        Bundle args = screen.getArgs();
        // A destination other than these three matches no case and opens nothing.
        switch (screen.getDestination()) {
            case AuthorizeAccount:
                dialog.getPageController().openSignIn(router, args, screen.getRequestCode());
                break;
            case RegisterAccount:
                dialog.getPageController().pushStartPageForResult(router, args, screen.getRequestCode());
                break;
            case Confirmation:
                // The confirmation controller is wrapped in a ControllerHolder. The holder, not
                // the inner controller, gets the dialog as target and is pushed.
                ControllerHolder holder = new ControllerHolder(new PremiumConfirmationViewController(args));
                holder.setTargetController(dialog);
                router.pushController(RouterTransaction.with(holder));
                break;
        }
    }
}
