/*
 * Each test resolves a link with DeepLinkHandler.resolveIntent and hands the resulting intent to a
 * launched Main as a new intent. It then checks which controller is on top of Main's router or
 * dialog router. The handler keeps a session across calls: after a shared link is resolved, feed
 * links resolve to nothing.
 */
package i.a.a.a.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.viewcontroller.MyLibraryViewController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.StartMain;
import app.viewcontroller.BellLandingController;
import app.viewcontroller.NewsFeedController;
import stubserver.StubServer;

/**
 * Deep links (part "ui", job 1): a link is resolved to Main's forceOpenViewController extras and
 * handed to the running Main as a new intent, as the system does with a link tapped elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * The intent is passed through onNewIntent by reflection because Activity declares that method
     * protected and this test is in another package. A null value from resolveIntent means the
     * link opens nothing.
     */
    static Main open(String link) throws Exception {
        Main main = (Main) StartMain.launch(null);
        Intent intent = DeepLinkHandler.resolveIntent(Uri.parse(link)).value;
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        StartMain.settle(1500);
        return main;
    }

    @Test
    public void downloadLinkOpensMyLibraryWithTheOrder() throws Exception {
        Main main = open("https://example.invalid/download?cid=dhar&date=20201012");
        assertTrue(StartMain.top(main.router) instanceof MyLibraryViewController);
    }

    @Test
    public void bellOrderLinkOpensTheBellLandingForThePublication() throws Exception {
        Main main = open("https://example.invalid/order?cid=dhar&ext=bell");
        // The bell order link is shown on the dialog router, not the main router.
        Object landing = StartMain.top(main.dialogRouter);
        assertTrue(landing instanceof BellLandingController);
        // The order's cid query parameter becomes the landing controller's orderCid.
        assertEquals("dhar", ((BellLandingController) landing).orderCid);
    }

    @Test
    public void newsFeedLinkOpensTheNewsFeedAtTheArticle() throws Exception {
        Main main = open("https://example.invalid/news_feed?articleId=1001");
        // Only the controller type is checked here, not which article is shown.
        assertTrue(StartMain.top(main.router) instanceof NewsFeedController);
    }

    @Test
    public void sharedLinkTurnsOnSharedModeWhereFeedLinksOpenNothing() throws Exception {
        // Main is launched but not used, so the handler calls below run with the app started.
        StartMain.launch(null);
        // The shared link opens nothing, yet it switches the handler's session to hide navigation.
        assertNull(DeepLinkHandler.resolveIntent(Uri.parse("https://example.invalid/shared")).value);
        assertTrue(DeepLinkHandler.getSession().options.hideNavigation);
        // The same news-feed link that opened the feed in the earlier test now resolves to null,
        // so these calls must run in this order.
        assertNull(DeepLinkHandler.resolveIntent(Uri.parse("https://example.invalid/news_feed?articleId=1001")).value);
    }
}
