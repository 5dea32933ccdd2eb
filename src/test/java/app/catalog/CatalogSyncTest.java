/*
 * Launches the app against the stub server and polls until the default service's CatalogUpdater
 * settles, then inspects the newspapers table and the CatalogUpdateDate_<serviceId> preference.
 * Both tests share this startup. One test sends a refresh request and expects the rows and the
 * date cleared. The other shifts the stored update date backwards to probe where refreshIfStale
 * starts reloading.
 */
package app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.StartMain;
import app.di.providers.PressApp;
import app.notify.ServiceRegistry;
import app.notify.events.RefreshRequest;
import stubserver.StubServer;

/**
 * Job 1 (part catalog): after the start the default service's catalog comes from get-titles into the
 * newspapers table with its update date; a refresh request for the service wipes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogSyncTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static int rows(SQLiteDatabase db, Service service) {
        // COUNT(*) always yields one row, so moveToFirst is needed to reach it and the result is 0
        // when the service has no titles. Try-with-resources closes the cursor on every path.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM newspapers WHERE service_id = ?",
                new String[]{String.valueOf(service.serviceId)})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** Starts the app and waits (up to ten seconds) for the default service's catalog to be loaded. */
    private static CatalogUpdater startedCatalog() throws Exception {
        StartMain.launch(null);
        assertNotNull(ServiceRegistry.getDefaultService());
        CatalogUpdater updater = CatalogRegistry.getCatalog(ServiceRegistry.getDefaultService());
        // Stops early once the updater is idle and the catalog is non-empty. If the limit runs
        // out, the updater is returned anyway and the caller's assertions fail.
        for (int i = 0; i < 100 && (updater.isUpdating || updater.isCatalogEmpty()); i++) {
            // Nulled before each wait so the next isCatalogEmpty check is not answered by a value
            // kept from an earlier pass.
            updater.isEmptyCache = null;
            StartMain.settle(100);
        }
        return updater;
    }

    @Test
    public void startLoadsTheTitlesAndResetWipesThem() throws Exception {
        CatalogUpdater updater = startedCatalog();
        Service service = ServiceRegistry.getDefaultService();
        SQLiteDatabase db = PressApp.instance.databaseHelper.getDatabase();
        assertEquals(6, rows(db, service));
        assertNotNull(PressApp.instance.getNewspaperDao().findByCidInService(service, "dhar"));
        assertTrue(PressApp.instance.getSettings().preferences.getLong("CatalogUpdateDate_" + service.serviceId, 0) > 0);

        CatalogRegistry.onRefreshRequest(new RefreshRequest(service, false));
        // Checked with no settle in between, so the wipe of rows and date must happen inside
        // onRefreshRequest itself.
        assertTrue(updater.isCatalogEmpty());
        assertEquals(0, rows(PressApp.instance.databaseHelper.getDatabase(), service));
        assertEquals(0, PressApp.instance.getSettings().preferences.getLong("CatalogUpdateDate_" + service.serviceId, 0));
    }

    @Test
    public void aFreshCatalogIsKeptForADayAndReloadedAfter() throws Exception {
        CatalogUpdater updater = startedCatalog();
        Service service = ServiceRegistry.getDefaultService();
        String key = "CatalogUpdateDate_" + service.serviceId;
        SharedPreferences prefs = PressApp.instance.getSettings().preferences;
        // 23 h is 82,800,000 ms, under a day's 86,400,000, so the catalog counts as fresh.
        // ItemsUpdateDate is set to now so it is recent too.
        prefs.edit().putLong(key, System.currentTimeMillis() - 23 * 3600 * 1000L)
                .putLong("ItemsUpdateDate_" + service.serviceId, System.currentTimeMillis()).commit();
        updater.refreshIfStale(false);
        assertFalse(updater.isUpdating);
        // 25 h is 90,000,000 ms, past a day, so refreshIfStale must set isUpdating before it
        // returns.
        prefs.edit().putLong(key, System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        updater.refreshIfStale(false);
        assertTrue(updater.isUpdating);
    }
}
