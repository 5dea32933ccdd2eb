/*
 * Keeps one CatalogUpdater per service id in a static map that all callers share. A lookup creates
 * the updater on first use, and its constructor checks staleness; later lookups ask the existing
 * updater to refresh if stale. A refresh request resets the updater, drops it from the map so the
 * next lookup builds a fresh one, and then posts a CatalogResetEvent carrying the old updater.
 */
package app.catalog;

import android.util.LongSparseArray;

import com.evsanor.pressreader.android.core.Service;

import app.events.EventBus;
import app.notify.events.CatalogResetEvent;
import app.notify.events.RefreshRequest;
import app.notify.events.ResetRequest;

import io.reactivex.disposables.CompositeDisposable;

public class CatalogRegistry {

    public static final LongSparseArray<CatalogUpdater> catalogs = new LongSparseArray<>();

    public static CompositeDisposable disposables = new CompositeDisposable();

    public static void onResetRequest(ResetRequest request) throws Exception {
        Service service = request.service;
        getCatalog(service);
    }

    public static void onRefreshRequest(RefreshRequest request) throws Exception {
        Service service = request.service;

        CatalogUpdater catalog = getCatalog(service);

        catalog.reset();

        // Removal takes the class lock, the same monitor getOrCreateCatalog synchronizes on, so a
        // concurrent lookup never sees a half-updated map.
        synchronized (CatalogRegistry.class) {
            catalogs.remove(service.serviceId);
        }

        EventBus.instance.subject.post(new CatalogResetEvent(catalog));
    }

    public static CatalogUpdater getCatalog(Service service) {
        return getOrCreateCatalog(service, false);
    }

    public static synchronized CatalogUpdater getOrCreateCatalog(Service service, boolean force) {
        if(service == null)
            return null;

        // Only this path passes force through; getCatalog always asks with false.
        if(catalogs.indexOfKey(service.serviceId) >= 0) {
            CatalogUpdater catalogUpdater = catalogs.get(service.serviceId);
            catalogUpdater.refreshIfStale(force);
            return catalogUpdater;
        } else {
            CatalogUpdater updater = new CatalogUpdater(service);
            catalogs.put(service.serviceId, updater);
            return updater;
        }
    }
}
