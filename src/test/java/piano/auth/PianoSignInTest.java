package piano.auth;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.evsanor.pressreader.android.oem.Main;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.R;
import app.StartMain;
import app.article.util.AccountState;
import app.di.providers.PressApp;
import app.notify.ServiceRegistry;
import stubserver.StubServer;

/**
 * Job 5 (part account): Piano sign-in. The More tab's "Sign in" opens the Piano screen, whose web view
 * shows the provider's sign-in page; signing in there brings the browser back to the app, which
 * registers the device with the session key and so signs the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class PianoSignInTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The user fills in the stand-in's sign-in page with the sample user; the web view posts it and gets the redirect back. */
    public static String signInOnThePage(String url) throws Exception {
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        assertTrue(page, action.find());
        HttpURLConnection post = (HttpURLConnection) new URL(action.group(1).replace("&amp;", "&")).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write("email=reader%40example.com&password=reader-pass".getBytes(StandardCharsets.UTF_8));
        return post.getHeaderField("Location");
    }

    /** A build that signs in with Piano (its own start page off, Piano registration on), started and at its sign-in. */
    private static Main openPianoSignIn() throws Exception {
        AccountState config = PressApp.instance.getAppConfiguration();
        config.features.newStartPage = false;
        config.registration.usePiano = true;
        Main main = (Main) StartMain.launch(null);
        StartMain.openSignIn(main);
        return main;
    }

    @Test
    public void signingInOnThePianoPageSignsTheUserIn() throws Exception {
        Main main = openPianoSignIn();
        WebView web = main.findViewById(R.id.piano_webview);
        shadowOf(web).getWebViewClient().onPageStarted(web, signInOnThePage(shadowOf(web).getLastLoadedUrl()), null);
        for (int i = 0; i < 20 && !ServiceRegistry.getDefaultService().isRegisteredUser(); i++) {
            StartMain.settle(300);
        }
        assertTrue(ServiceRegistry.getDefaultService().isRegisteredUser());
        StartMain.settle(500);
        // The Piano screen has closed.
        assertNull(main.findViewById(R.id.piano_webview));
    }

    @Test
    public void cancelOnThePianoPageIsTakenByTheApp() throws Exception {
        Main main = openPianoSignIn();
        WebView web = main.findViewById(R.id.piano_webview);
        // The page's Cancel link goes to the app, which reports the sign-in closed; the web view does not load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("app:close-webview"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }));
    }
}
