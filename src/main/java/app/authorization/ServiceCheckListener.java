/*
 * Receives the presenter's final authorization result. On success it reports an email service call
 * to the analytics tracker. In either case it then closes the screen with result -1.
 */
package app.authorization;

import com.evsanor.pressreader.android.core.Service;

import app.analytics.tracking.CompositeTracker;
import app.authorization.ui.AuthorizationPresenter;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceCheckListener implements AuthorizationPresenter.ResultListener {
    public final AuthorizationViewController fragment;

    public ServiceCheckListener(AuthorizationViewController authorizationViewController) {
        this.fragment = authorizationViewController;
    }

    @Override // app.authorization.ui.AuthorizationPresenter.ResultListener
    public final void onResult(boolean result, Service service) {
        if (result) {
            CompositeTracker compositeTracker = this.fragment.analyticsTracker;
            // When result is true the service must be non-null. Otherwise the Kotlin check throws
            // before anything is tracked or finished.
            Intrinsics.checkExpressionValueIsNotNull(service, "service");
            compositeTracker.onServiceCall("email", service);
        }
        this.fragment.finishWithResult(-1);
    }
}
