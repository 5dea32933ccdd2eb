/*
 * Checks that an empty reading-statistics payload is not uploaded. The push reports false, and the
 * server records no read report for the signed-in account.
 */
package app.feed.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.core.Service;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.StartMain;
import app.article.util.ArticleUtils;
import app.di.providers.AppComponentImpl;
import app.di.providers.PressApp;
import app.notify.ServiceRegistry;
import stubserver.FeedApi;
import stubserver.StubServer;

/**
 * The reading statistics' upload rule (the upload itself: ArticleReaderTest; the trial eligibility that
 * the store's trial link asks for: TrialLinkTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingStatisticsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void emptyReadingStatisticsAreNotSent() throws Exception {
        StartMain.launch(null);
        // The cast to AppComponentImpl reaches the provider field that hands out the statistics
        // API.
        ReadArticlesApi api = ((AppComponentImpl) PressApp.instance.component).taskExecutorProvider.get();
        // An empty payload is refused before any upload, so the call returns false.
        assertFalse(api.pushStatistics(""));
        Service service = ServiceRegistry.getDefaultService();
        StubServer server = StubServer.current();
        // The auth token is mapped back to the server's account, which must have no read reports.
        assertTrue(FeedApi.readReports(server.data, server.data.accountForToken(ArticleUtils.getAuthToken(service))).isEmpty());
    }
}
