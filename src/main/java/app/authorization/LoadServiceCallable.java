package app.authorization;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import app.di.providers.PressApp;

/**
 * Registers this device to get the default service a social sign-in needs.
 */
public final class LoadServiceCallable implements Callable<Service> {
    public static final LoadServiceCallable INSTANCE = new LoadServiceCallable();

    @Override // java.util.concurrent.Callable
    public final Service call() throws Exception {
        return PressApp.instance.getServiceRegistrar().registerCurrentDevice();
    }
}
