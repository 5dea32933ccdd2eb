package app.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.pressreader.android.oem.Main;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import app.StartMain;
import app.di.providers.PressApp;
import app.publications.hub2.LocalStoreHubFragment;
import stubserver.StubServer;

/**
 * Job 9 (part article): on the Wi-Fi of a hotspot the server lists, pulling the hub down asks the
 * server for the hotspot status and the hotspot's notice shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HotspotCheckTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void hotspotWifiShowsTheHotspotsNotice() throws Exception {
        // A build with Wi-Fi hotspots: the configuration's hotspot switch on, as that build has it.
        PressApp.instance.getAppConfiguration().features.hotspotEnabled = true;
        Application application = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Harbour Cafe");
        shadowOf(wifi).setBSSID("02:00:00:00:10:01");
        shadowOf((WifiManager) application.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        Main main = (Main) StartMain.launch(null);
        SwipeRefreshLayout swipe = StartMain.top(((LocalStoreHubFragment) StartMain.top(main.router)).getChildRouters().get(0))
                .getView().findViewById(app.publications.R.id.publications_swipe_container);
        // What the layout calls when the hub is pulled down.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        StartMain.settle(3000);
        Notification notice = shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11044);
        assertNotNull("no hotspot notice", notice);
        assertEquals("Free reading at Harbour Cafe, brought to you by The Daily Harbour", String.valueOf(shadowOf(notice).getContentText()));
    }
}
