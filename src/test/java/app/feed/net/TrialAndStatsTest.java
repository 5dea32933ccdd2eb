package app.feed.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.StartMain;
import app.article.util.ArticleUtils;
import app.di.providers.AppComponentImpl;
import app.di.providers.PressApp;
import app.notify.ServiceRegistry;
import stubserver.FeedApi;
import stubserver.StubServer;

/** The trial eligibility asked for by the store's trial link, and the reading statistics' upload rule. */
@RunWith(RobolectricTestRunner.class)
public class TrialAndStatsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void trialLinkAsksWhetherTheAccountMayTry() throws Exception {
        Main main = (Main) StartMain.launch(null);
        Intent intent = new Intent().putExtra("forceOpenViewController", "LocalStoreViewController").putExtra("trial_path", "fensator-try");
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ClassParameter.from(Intent.class, intent));
        StartMain.settle(2000);
        TrialEligibilityResponse answer = ServiceRegistry.getDefaultService().trialEligibility;
        assertNotNull(answer);
        // the stand-in's device account may not (reason 1: no registered user)
        assertFalse(answer.eligible);
        assertEquals(1, answer.reason);
    }

    @Test
    public void emptyReadingStatisticsAreNotSent() throws Exception {
        StartMain.launch(null);
        ReadArticlesApi api = ((AppComponentImpl) PressApp.instance.component).taskExecutorProvider.get();
        assertFalse(api.pushStatistics(""));
        Service service = ServiceRegistry.getDefaultService();
        StubServer server = StubServer.current();
        assertTrue(FeedApi.readReports(server.data, server.data.accountForToken(ArticleUtils.getAuthToken(service))).isEmpty());
    }
}
