package app.radio.ui;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import app.di.providers.PressApp;
import app.notify.OrderHelper;

/**
 * Passes issue-order results to the app-wide order handler. Success uses the controller's r()
 * value and sign-up uses its navigator.
 */
public class IssuesLoadCallback implements OrderHelper.OrderResultListener {
    public final RadioViewController controller;

    public IssuesLoadCallback(RadioViewController controller) {

        this.controller = controller;
    }

    @Override
    public void onSuccess(GetIssuesResponse response) {
        PressApp.instance.orderHandler.handleSuccess(this.controller.getActivity(), response);
    }

    @Override
    public void onSignUp(GetIssuesResponse response) {
        PressApp.instance.orderHandler.handleSignUp(this.controller.getNavigator(), response, false);
    }
}
