package app.articlehtml;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;

import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.R;
import app.StartMain;
import app.mylibrary.IssueOpenerTest;
import app.di.providers.PressApp;
import app.externalauth.ExternalAuthDialog;
import stubserver.StubServer;

/**
 * Web article popup (OrderHelper.openLink): an unpaid order of a publication that sells its
 * subscriptions on its own page opens the popup, which shows the page's invalid-subscription dialog
 * with the publisher's page once the popup's page has started (its "init" and "ready" calls on the
 * jwindow bridge); a sign-in the page then starts opens the provider's authorization page.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPagePopupTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void unpaidOrderOfAPublisherWithItsOwnSubscriptionPageOpensThePopup() throws Exception {
        // As a build whose in-app subscriptions are off (subscription.enabled).
        PressApp.getInstance(RuntimeEnvironment.getApplication()).getAppConfiguration().subscription.enabled = false;
        Main main = (Main) StartMain.launch(null);
        StartMain.signInTheSampleUser(main);
        IssueOpenerTest.orderByDate(main, "dhar", "15");
        StartMain.settle(3000);

        // The popup waits for its page behind a progress dialog; the page starts and calls the bridge.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        WebPopupDialog popup = ReflectionHelpers.getField(shadowOf(progress).getOnCancelListener(), "this$0");
        Object bridge = shadowOf(popup.webView).getJavascriptInterface("jwindow");
        for (String cmd : new String[]{"cmd=init", "cmd=ready"}) {
            ReflectionHelpers.callInstanceMethod(bridge, "call", ReflectionHelpers.ClassParameter.from(String.class, cmd));
        }
        StartMain.settle(2000);
        // The popup retries every 250 ms (the looper's clock) until the page's online state was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StartMain.settle(500);

        assertTrue(popup.isShowing());
        boolean shown = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WebPopupDialog")) {
            shown |= item.msg.startsWith("runJavaScript:TextViewAPI.showInvalidSubscriptionDialog(") && item.msg.contains("harbour.example.invalid");
        }
        assertTrue(shown);

        // Sign-in started from the page: its externalAuthentication call opens the provider's page.
        ReflectionHelpers.callInstanceMethod(bridge, "call",
                ReflectionHelpers.ClassParameter.from(String.class, "cmd=externalAuthentication&provider=bell&authtype=login"));
        StartMain.settle(2000);
        ExternalAuthDialog auth = (ExternalAuthDialog) ShadowDialog.getLatestDialog();
        assertTrue(auth.isShowing());
        assertTrue(auth.url, auth.url.contains("/externalauth/requestauthorization/") && auth.url.contains("&provider=bell&"));
    }
}
