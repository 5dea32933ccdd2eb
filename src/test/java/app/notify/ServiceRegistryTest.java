/*
 * Takes the account registry through one scenario. Two rows inserted straight into the services
 * table are loaded, and one becomes current. The other account is then removed while an event bus
 * listener records refresh requests. The checks look at the registry's memory, the static default
 * service, the services preferences and the table rows, so a change to any of those stores shows
 * up here.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.di.providers.PressApp;
import app.events.EventBus;
import app.notify.events.RefreshRequest;
import io.reactivex.disposables.Disposable;

/**
 * Job 2: accounts are loaded from the services table, one is the default, and removing one deletes
 * its row and preferences and asks for a refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest {

    @Test
    public void loadsPicksAndRemovesAccounts() {
        Context context = RuntimeEnvironment.getApplication();
        PressApp app = PressApp.getInstance(context);
        SQLiteDatabase db = app.nodeSource.getDatabase();
        // The first account gets activation type 1 and the second 0; insert returns each row's
        // ROWID, which later checks compare with serviceId and query by.
        long first = insert(db, "first.example", 1);
        long second = insert(db, "second.example", 0);
        context.getSharedPreferences("services", Context.MODE_PRIVATE).edit().putString("second.example_url", "http://x").apply();
        ServiceRegistry registry = app.getServiceRegistry();
        registry.reloadServices();
        assertEquals(2, registry.getServices().size());
        // The second row, inserted last, is expected to be the newest service.
        assertEquals(second, registry.getNewestService().serviceId);

        registry.setCurrentService(registry.getServiceById(second), false);
        assertSame(registry.getServiceById(second), ServiceRegistry.getDefaultService());

        List<RefreshRequest> requests = new ArrayList<>();
        // The listener is attached just before the removal and disposed right after it, so only
        // refresh requests caused by removeService are counted; exactly one is expected.
        Disposable d = EventBus.instance.listen(RefreshRequest.class).subscribe(requests::add);
        registry.removeService("second.example", true);
        d.dispose();
        assertNull(registry.getService("second.example"));
        // Removing the second account is expected to move servicesKey to the remaining host.
        assertEquals("first.example", registry.servicesKey);
        assertEquals(1, requests.size());
        assertFalse(context.getSharedPreferences("services", Context.MODE_PRIVATE).contains("second.example_url"));
        assertEquals(0, db.query("services", null, "ROWID=?", new String[]{String.valueOf(second)}, null, null, null).getCount());
        assertEquals(1, db.query("services", null, "ROWID=?", new String[]{String.valueOf(first)}, null, null, null).getCount());
    }

    /**
     * Returns the new row's ROWID, or -1 if the insert fails, as SQLiteDatabase.insert does.
     */
    private static long insert(SQLiteDatabase db, String host, int activationType) {
        ContentValues values = new ContentValues();
        values.put("name", host);
        values.put("activation_type", activationType);
        return db.insert("services", null, values);
    }
}
