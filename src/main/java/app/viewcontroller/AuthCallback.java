/*
 * Handles the outcome of signing in through an external system for a BellLandingController. A
 * message on a device account starts device authorization with that message and this device's
 * prefixed id. Success marks the controller purchased, then either waits for the catalog behind a
 * processing dialog or refreshes the purchase state at once. Errors show an alert unless the
 * controller is finishing.
 */
package app.viewcontroller;

import android.app.Dialog;
import android.content.Context;

import com.evsanor.pressreader.android.core.Service;

import app.authorization.ui.AuthorizationPresenter;
import app.catalog.CatalogRegistry;
import app.di.providers.PressApp;
import app.externalauth.ExternalSystem;
import app.notify.ServiceRegistry;
import app.resources2.StringResources;

public class AuthCallback implements ExternalSystem.ErrorListener {
    public final BellLandingController controller;
    public final Service service;
    public final String cid;

    public AuthCallback(BellLandingController controller, Service service, String cid) {
        this.controller = controller;
        this.service = service;
        this.cid = cid;
    }

    @Override
    public void onMessage(String message) {
        // A non-device account closes the landing page instead of authorizing.
        if (!service.isDeviceAccount()) {
            controller.cancel();
            return;
        }

        AuthorizationPresenter presenter = PressApp.instance.appSettings.createScreenForActivity(controller.getActivity());
        presenter.listener = (complete, service) -> {
            PressApp.instance.analytics.trackSignIn(cid, ServiceRegistry.getDefaultService());
            controller.purchased = true;
            // While the default catalog is still loading, the dialog is shown on the UI thread,
            // and the controller's catalog-loaded subscription later calls refreshPurchaseState.
            if (CatalogRegistry.getCatalog(ServiceRegistry.getDefaultService()).isLoading) {
                controller.getActivity().runOnUiThread(controller::showProcessingDialog);
            } else {
                controller.refreshPurchaseState();
            }
        };
        presenter.cancelListener = () -> controller.cancel();
        presenter.authorizeDevice(message, PressApp.instance.deviceIdentity.prefixedId);
    }

    @Override
    public void onError(String message) {
        if (!controller.isFinishing()) {
            Context context = controller.getActivity();

            String title = controller.getString(StringResources.error_dialog_title);
            String text = controller.getString(StringResources.error_user_authorization);
            Dialog dialog = PressApp.instance.getDialogFactory().createAlertDialog(context, title, text);
            dialog.show();
        }
    }
}
