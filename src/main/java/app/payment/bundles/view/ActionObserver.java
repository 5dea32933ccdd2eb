/*
 * Turns each ActionRequest the payment view model posts into a UI step on the bundle options
 * dialog. A completed order sets the dialog's result. A purchase pushes the next page with the
 * chosen products as arguments. An item order fills the dialog's shared IssueOpener and starts it.
 * A service choice or a load error shows an AlertDialog, and the user's pick goes back through
 * that request's own callback.
 */
package app.payment.bundles.view;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.paymentflow.PaymentViewModelContract.ActionRequest;

import app.core.SleepTimerActivity;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.mylibrary.IssueOpener;

/**
 * Carries out the payment's one-off actions for the dialog: the purchase confirmation of the chosen
 * bundle or issue, the order of the issue, the choice of an account, a failed load (try again or
 * close), and the end of the flow with its result.
 */
public final class ActionObserver implements Observer<ActionRequest> {
    public final BundlePaymentOptionsDialog dialog;

    public ActionObserver(BundlePaymentOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(ActionRequest request) {
        Activity activity = dialog.getActivity();
        Router router = dialog.getDialogRouter();
        // A request that arrives while the dialog has no activity or router is ignored, whatever
        // its type.
        if (activity == null || router == null) {
            return;
        }
        if (request instanceof ActionRequest.OrderCompleteAction) {
            // Only the request's result code is passed on, with no result data.
            dialog.setResult(((ActionRequest.OrderCompleteAction) request).getResultCode(), null);
        } else if (request instanceof ActionRequest.PurchaseAction) {
            ActionRequest.PurchaseAction purchase = (ActionRequest.PurchaseAction) request;
            // Each purchase field is put under its own key, so a null one is stored as null.
            Bundle args = new Bundle();
            args.putParcelable("extra_service", purchase.getService());
            args.putParcelable("selected_subscription", purchase.getSubscription());
            args.putParcelable("selected_bundle_product", purchase.getBundleProduct());
            args.putParcelable("selected_bundle", purchase.getBundle());
            args.putParcelable("selected_newspaper_bundle", purchase.getNewspaperBundleInfo());
            args.putParcelable("get_issues_response", purchase.getIssuesResponse());
            args.putParcelable("billing_info", purchase.getBillingInfo());
            dialog.getPageController().pushWithRequestCodeDefault(router, args, purchase.getRequestCode());
        } else if (request instanceof ActionRequest.OrderItemAction) {
            ActionRequest.OrderItemAction order = (ActionRequest.OrderItemAction) request;
            // The opener is made once per dialog and reused by later orders, so every field below
            // is set again each time. The cast needs the host activity to be a SleepTimerActivity.
            if (dialog.orderHelper == null) {
                dialog.orderHelper = PressApp.instance.createIssueOpener((SleepTimerActivity) activity);
            }
            IssueOpener opener = dialog.orderHelper;
            opener.issueTitle = order.getIssuesResponse().getIssueId();
            opener.issueDate = order.getIssuesResponse().getDate();
            opener.service = order.getIssuesResponse().service;
            opener.readingPosition = order.getItem();
            opener.showPreview = order.getIssuesResponse().trial;
            opener.offlineOnly = order.getIssuesResponse().archived;
            // Unlike the other fields, this one does not come from the issue response and is
            // always true.
            opener.openLatest = true;
            opener.isFavorite = order.getIssuesResponse().autoRenew;
            // The opener's success flag is handed to the request's own callback.
            opener.onResult = success -> order.getOnResult().invoke(success);
            // Runs only after every field above is set for this order.
            opener.loadAndOpen();
        } else if (request instanceof ActionRequest.SelectServiceAction) {
            ActionRequest.SelectServiceAction select = (ActionRequest.SelectServiceAction) request;
            // Names keep the services' order, so the tapped index `which` maps back to the same
            // service in the callback.
            String[] names = new String[select.getServices().size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = select.getServices().get(i).displayName;
            }
            new AlertDialog.Builder(activity)
                    .setItems(names, (d, which) -> select.getOnSelected().invoke(select.getServices().get(which)))
                    .show();
        } else if (request instanceof ActionRequest.ErrorAction) {
            ActionRequest.ErrorAction error = (ActionRequest.ErrorAction) request;
            // The dialog is not cancelable, so it closes only through retry, which passes true, or
            // cancel, which passes false.
            new AlertDialog.Builder(activity)
                    .setTitle(StringResourceIds.error_dialog_title)
                    .setMessage(StringResourceIds.error_contacting_server)
                    .setCancelable(false)
                    .setPositiveButton(StringResourceIds.btn_retry, (d, which) -> error.getOnResult().accept(true))
                    .setNegativeButton(StringResourceIds.btn_cancel, (d, which) -> error.getOnResult().accept(false))
                    .show();
        }
    }
}
