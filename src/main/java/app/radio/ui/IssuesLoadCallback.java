package app.radio.ui;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import app.di.providers.PressApp;
import app.notify.OrderHelper;

/**
 * Passes issue-order results to the app's navigator. Success opens the issue from the
 * controller's activity and sign-up through its router.
 */
public class IssuesLoadCallback implements OrderHelper.OrderResultListener {
    public final RadioViewController controller;

    public IssuesLoadCallback(RadioViewController controller) {

        this.controller = controller;
    }

    @Override
    public void onSuccess(GetIssuesResponse response) {
        PressApp.instance.appSettings.openIssue(this.controller.getActivity(), response);
    }

    @Override
    public void onSignUp(GetIssuesResponse response) {
        PressApp.instance.appSettings.openIssue(this.controller.getRouter(), response, false);
    }
}
