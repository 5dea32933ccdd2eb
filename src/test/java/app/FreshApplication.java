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
        // the catalog updaters per service id, holding the last test's Service (and its account)
        app.catalog.CatalogRegistry.catalogs.clear();
        try {
            Field locator = DependencyLocator.class.getDeclaredField("instance");
            locator.setAccessible(true);
            locator.set(null, null);
            // the event bus with the last test's listeners (old screens and flows) on it
            Field bus = app.events.EventBus.Publisher.class.getDeclaredField("subject");
            bus.setAccessible(true);
            bus.set(app.events.EventBus.instance.publisher, io.reactivex.subjects.PublishSubject.create().toSerialized());
            // the auth tickets and tokens the last test's accounts got (a new process holds none)
            for (String map : new String[]{"values", "expiry"}) {
                Field cached = app.feed.net.HotspotEvent.ExpiringCache.class.getDeclaredField(map);
                cached.setAccessible(true);
                ((java.util.Map<?, ?>) cached.get(app.feed.net.HotspotEvent.cache)).clear();
            }
            // the settings documents kept per service id, holding the last test's Service objects
            Field settings = app.feed.net.ServiceSettings.class.getDeclaredField("settings");
            settings.setAccessible(true);
            ((java.util.Map<?, ?>) settings.get(null)).clear();
            // FileProvider's file roots per authority, holding the last test's files directory
            Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
