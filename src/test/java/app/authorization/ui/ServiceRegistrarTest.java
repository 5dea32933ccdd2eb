/*
 * Builds everything it needs from the stub server and the app's own component, with no screen
 * involved, and calls the service registrar directly. The refused attempt runs first, so the
 * registry is shown to hold no "News reader" service before the successful call. The successful
 * call's result is then checked three ways: the returned Service, its row in the services table,
 * and the service registry's lookup by name.
 */
package app.authorization.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.di.providers.AppComponentImpl;
import app.di.providers.PressApp;
import app.feed.net.HttpRequestHelper;
import stubserver.StubServer;

/**
 * Job 4: the sample user signs in with universal-register; the account is stored in the services
 * table and cached; a wrong password is refused and stores nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRegistrarTest {

    /**
     * Runs after each test so a stub server left running by one test does not answer the next.
     */
    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void universalRegisterStoresTheAccount() throws Exception {
        StubServer server = StubServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        PressApp app = PressApp.getInstance(context);
        // Puts the stub's services URL into the shared serverUrls map under the "Productive" key,
        // so that entry points at this server for the rest of the test.
        HttpRequestHelper.serverUrls.put("Productive", server.servicesUrl());
        // The cast to AppComponentImpl is what exposes the provider field, so the registrar comes
        // with the app's own dependencies.
        ServiceRegistrar registrar = ((AppComponentImpl) app.component).serviceRegistrarProvider.get();

        try {
            registrar.registerUniversalUser(server.servicesUrl(), "News reader", "reader@example.com", "wrong", "Phone");
            // Reached only if the wrong password returned normally instead of throwing
            // ResponseException.
            fail("a wrong password must be refused");
        } catch (ResponseException expected) {
            assertNull(app.getServiceRegistry().getService("News reader"));
        }

        // The user name carries leading and trailing spaces here, and the call must still produce
        // a registered user.
        Service service = registrar.registerUniversalUser(server.servicesUrl(), "News reader", " reader@example.com ", "reader-pass", "Phone");
        assertTrue(service.isRegisteredUser());
        assertEquals(5551001L, service.expireTime);
        Cursor row = app.nodeSource.getDatabase().query("services", null, "name=?", new String[]{"News reader"}, null, null, null);
        // Exactly one row for the name: the refused attempt added none and the success added one.
        assertEquals(1, row.getCount());
        // The stored row keeps the online view URL that get-base-urls gave the service.
        row.moveToFirst();
        // Checked first because a null city would let the next assertEquals pass against a null
        // column.
        assertNotNull(service.city);
        assertEquals(service.city, row.getString(row.getColumnIndex("online_view_url")));
        row.close();
        assertEquals(service, app.getServiceRegistry().getService("News reader"));
    }
}
