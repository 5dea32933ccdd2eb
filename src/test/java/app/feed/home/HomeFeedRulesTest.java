/*
 * Checks how the home feed treats its saved page token in the preferences and its offline cache
 * file. In the first test, a token the server rejects must lead to a fresh load that replaces both
 * the token and the cache. In the second, a pull to refresh while offline must rebuild the feed
 * from the cache with paging ended.
 */
package app.feed.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.StartMain;
import app.core.ResourceIds2;
import app.di.providers.PressApp;
import stubserver.StubServer;

/** The home feed's saved token and offline cache. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedRulesTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aSavedTokenTheServerRefusesDropsTheCacheAndLoadsAnew() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the token is in the preferences before the app starts
        // and reads it.
        PressApp.instance.getSettings().prefs.edit().putString("last_home_feed_token", "stale").commit();
        try (FileOutputStream out = context.openFileOutput("homefeed_cache", Context.MODE_PRIVATE)) {
            // The cache holds one item that the server's page does not have, so its absence
            // afterwards shows the cache was replaced.
            out.write("[{\"id\":\"old-item\",\"type\":1}]".getBytes(StandardCharsets.UTF_8));
        }
        Main main = (Main) StartMain.launch("forceOpenViewController=NewsfeedViewController");
        // The first article comes from the server's page, not from the item cached before launch.
        assertEquals("1001", FeedSourcesTest.articleIds(main).get(0));
        // The refused token is overwritten by the token of the page the server returned.
        assertEquals("o20", PressApp.instance.getSettings().prefs.getString("last_home_feed_token", null));
        String cache = new String(Files.readAllBytes(context.getFileStreamPath("homefeed_cache").toPath()), StandardCharsets.UTF_8);
        assertFalse(cache.contains("old-item"));
    }

    @Test
    public void refreshedOfflineTheFeedComesFromTheCacheWithNoMorePages() throws Exception {
        Main main = (Main) StartMain.launch("forceOpenViewController=NewsfeedViewController");
        List<String> online = FeedSourcesTest.articleIds(main);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // pull to refresh
        SwipeRefreshLayout refresh = main.findViewById(ResourceIds2.swipe_container);
        // The private listener is called directly, which is what the layout does on a pull
        // gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        StartMain.settle(2000);
        NativePelriDor flows = StartMain.find(main.findViewById(ResourceIds2.swipe_container).getRootView(), NativePelriDor.class);
        assertTrue(flows.getAdapter().provider instanceof TopNewsFeed);
        // The cache has no further pages, so the provider reports the end at once instead of
        // trying to load more.
        assertTrue(flows.getAdapter().provider.isEndReached());
        // Same ids in the same order show that the cache kept the online feed intact.
        assertEquals(online, FeedSourcesTest.articleIds(main));
    }
}
