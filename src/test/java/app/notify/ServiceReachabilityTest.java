/*
 * Probes two accounts and checks the result. Both accounts are written straight into the services
 * table and the services preferences: one points at a running stub server, the other at a port
 * where nothing listens. The registry then reloads them, a reachability task is run directly on
 * the test thread, and the reachable list is read afterwards.
 */
package app.notify;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.di.providers.PressApp;
import stubserver.StubServer;

/**
 * Job 3: each account's server is probed, and only the accounts whose server answers are listed
 * as reachable.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceReachabilityTest {

    /**
     * Stops the stub server after each test, also when an assertion failed, so the next test can
     * start its own.
     */
    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void listsOnlyTheAccountsWhoseServerAnswers() throws Exception {
        StubServer server = StubServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        PressApp app = PressApp.getInstance(context);
        SQLiteDatabase db = app.nodeSource.getDatabase();
        add(context, db, "live.example", server.servicesUrl());
        // nothing listens on port 1
        add(context, db, "dead.example", "http://127.0.0.1:1/services/");
        // Reload after the inserts so the registry holds both new accounts before the task probes
        // them.
        app.getServiceRegistry().reloadServices();

        ServiceReachability reachability = app.getServiceReachability();
        new ReachabilityTask(reachability, "test", true).run();

        List<Service> reachable = reachability.getReachableServices();
        assertEquals(1, reachable.size());
        assertEquals("live.example", reachable.get(0).host);
    }

    /**
     * Writes one account in the form the registry reads: a row named after the host with
     * activation type 0, plus a URL preference keyed by host and "_url", such as
     * "live.example_url".
     */
    private static void add(Context context, SQLiteDatabase db, String host, String url) {
        ContentValues values = new ContentValues();
        values.put("name", host);
        values.put("activation_type", 0);
        db.insert("services", null, values);
        context.getSharedPreferences("services", Context.MODE_PRIVATE).edit().putString(host + "_url", url).apply();
    }
}
