package app.article.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.StartMain;
import app.di.providers.PressApp;
import app.notify.ServiceRegistry;
import stubserver.Account;
import stubserver.StubServer;

/**
 * Part "article", device identity (DeviceIdentity): the first start registers the device with the server
 * under the id it resolved, and keeps that id for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void firstStartRegistersTheDeviceUnderItsIdAndKeepsIt() throws Exception {
        StartMain.launch(null);
        DeviceIdentity id = PressApp.instance.deviceId;
        Account account = StubServer.current().data.accountForToken(ArticleUtils.getAuthToken(ServiceRegistry.getDefaultService()));
        assertTrue(account.device);
        assertEquals("android_" + id.deviceIdValue, account.userName);
        assertEquals(id.deviceIdValue, PressApp.instance.getUserPreferences().defaultPrefs.getString("DeviceId.Value", null));
    }
}
