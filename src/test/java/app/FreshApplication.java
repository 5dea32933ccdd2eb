package app;

import java.lang.reflect.Field;

import com.evsanor.pressreader.android.ReaderApplication;

import app.di.DependencyLocator;
import app.di.providers.AppServices;
import app.di.providers.PressApp;
import app.notify.StorageHelper;

/**
 * The Application of every test (robolectric.properties). Robolectric starts each test as a new
 * process with new files, but the app's singletons are static and would carry the last test's
 * services, database and accounts over; they are dropped before the start-up chain runs again.
 */
public class FreshApplication extends ReaderApplication {

    @Override
    public void onCreate() {
        PressApp.instance = null;
        AppServices.instance = null;
        // services of the last test (e.g. the download service) left their storage listeners
        StorageHelper.listeners.clear();
        try {
            Field locator = DependencyLocator.class.getDeclaredField("instance");
            locator.setAccessible(true);
            locator.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
