/*
 * Live-data observer that shows each non-null ErrorEvent as a dialog in the controller's activity;
 * null updates are ignored.
 */
package app.account.subscriptions.ui;

import androidx.lifecycle.Observer;

import app.notify.ErrorEvent;
import app.util2.AppUtils;

public final class ResultObserver implements Observer {

    public final MySubscriptionsViewController fragment;

    @Override
    public void onChanged(Object it) {
        ErrorEvent event = (ErrorEvent) it;
        if (event != null) {
            AppUtils.showDialog(event, fragment.getActivity());
        }
    }

    public ResultObserver(MySubscriptionsViewController mySubscriptionsViewController) {
        this.fragment = mySubscriptionsViewController;
    }
}
