package app.registration.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.R;
import app.StartMain;
import app.mylibrary.IssueOpenerTest;
import app.notify.ServiceRegistry;
import piano.auth.PianoSignInTest;
import stubserver.Account;
import stubserver.Data;
import stubserver.StubServer;

/**
 * Job 2 of part "account": request user info. A web provider's sign-in of an account that lacks a
 * nickname answers with directive 1; the next issue opened then asks the user for the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestUserInfoTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void webSignInWithoutNicknameAsksForItWhenAnIssueOpens() throws Exception {
        Main main = (Main) StartMain.launch(null);
        Data data = StubServer.current().data;
        Account account = data.userAccount(data.userById("1001"), "News reader");
        account.profile.put("nickname", "");
        StartMain.openSignIn(main);
        StartMain.tapText(main, "Continue with Onboarding authorization bell");
        StartMain.settle(2000);
        // The user fills in the provider's page in the sign-in dialog; the page sends the web view back to the app.
        WebView web = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PianoSignInTest.signInOnThePage(shadowOf(web).getLastLoadedUrl()));
        for (int i = 0; i < 20 && ServiceRegistry.getDefaultService().isDeviceAccount(); i++) {
            StartMain.settle(300);
        }
        assertTrue(ServiceRegistry.getDefaultService().isRegisteredUser());
        IssueOpenerTest.orderByDate(main, "gmon", "1");
        StartMain.settle(4000);
        // The account is not subscribed: its notice closes the order, and the form asks for the missing nickname.
        StartMain.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        StartMain.settle(2000);
        ((EditText) main.findViewById(R.id.nickname)).setText("annr");
        StartMain.tap(main.findViewById(R.id.edit_user_info_confirm_button));
        StartMain.settle(2000);
        assertEquals("annr", account.field("nickname"));
        assertNull(main.findViewById(R.id.nickname));
    }
}
