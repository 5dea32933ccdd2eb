/*
 * Reads the service from the controller's state, makes it current in the app's service manager
 * with a false flag, and then asks the manager for its active service, so the caller gets whatever
 * the manager reports after the switch.
 */
package app.library.seeall;

import com.evsanor.pressreader.android.core.Service;

import app.di.providers.PressApp;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

// Makes the controller's service the current one and returns the current service.
public final class ServiceConnectTask<V> implements Callable {

    public final MoreViewController controller;

    @Override
    public Object call() throws Exception {
        // The state is read when call runs, not when the task is built.
        Service service = controller.getState().getService();
        PressApp app = PressApp.instance;
        Intrinsics.checkNotNullExpressionValue(app, "ServiceLocator.getInstance()");
        app.getServiceManager().setCurrentService(service, false);
        app = PressApp.instance;
        Intrinsics.checkNotNullExpressionValue(app, "ServiceLocator.getInstance()");
        return app.getServiceManager().getActiveService();
    }

    public ServiceConnectTask(MoreViewController controller) {
        this.controller = controller;
    }
}
