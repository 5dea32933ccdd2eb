package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.view.View;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.view.NavigationBarButton;
import com.evsanor.pressreader.android.viewcontroller.MyLibraryViewController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.article.util.AccountState;
import app.di.providers.PressApp;
import app.publications.hub2.LocalStoreHubFragment;
import stubserver.StubServer;

/**
 * Main's start (part "start"): launch to Home, tab switch, forceOpenViewController routing, and the
 * dialog when the server cannot be reached. Draft: moves to src/test once Main compiles.
 */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void launchEndsTheSplashOnHomeWithTheTabs() throws Exception {
        Main main = (Main) StartMain.launch(null);
        assertFalse(main.isSplashControllerAtTop());
        assertEquals(View.VISIBLE, main.findViewById(R.id.navigation_bar).getVisibility());
        for (int tab : new int[]{R.id.tab_home, R.id.tab_local_store, R.id.tab_my_library, R.id.tab_more}) {
            assertNotNull(main.findViewById(tab));
        }
        // Home of this build for an account without subscription access (the stand-in's device
        // account) and several sources: the local store hub (PublicationsRouter.getRootControllerClass).
        assertTrue(StartMain.top(main.router) instanceof LocalStoreHubFragment);
        // Home tapped again puts a new hub over the hub: it covers the one under it.
        StartMain.tap(main.findViewById(R.id.tab_home));
        StartMain.settle(1000);
        assertEquals(PixelFormat.OPAQUE, StartMain.top(main.router).getView().getBackground().getOpacity());
    }

    /** The tab of the screen shown is marked active; the tabs share the bar's width. */
    @Test
    public void myLibraryTabOpensMyLibrary() throws Exception {
        Main main = (Main) StartMain.launch(null);
        assertTrue(((NavigationBarButton) main.findViewById(R.id.tab_home)).active);
        assertEquals(main.navigationBar.getWidth(), main.findViewById(R.id.tab_more).getRight());
        StartMain.tap(main.findViewById(R.id.tab_my_library));
        StartMain.settle(1000);
        assertTrue(StartMain.top(main.router) instanceof MyLibraryViewController);
        assertTrue(((NavigationBarButton) main.findViewById(R.id.tab_my_library)).active);
        assertFalse(((NavigationBarButton) main.findViewById(R.id.tab_home)).active);
    }

    @Test
    public void forceOpenViewControllerOpensMyLibrary() throws Exception {
        Main main = (Main) StartMain.launch("forceOpenViewController=MyLibraryViewController");
        assertTrue(StartMain.top(main.router) instanceof MyLibraryViewController);
    }

    /** Started again in the same process (as from the download notification), Main ends its splash too. */
    @Test
    public void aSecondStartInTheSameProcessEndsItsSplash() throws Exception {
        StartMain.launch(null);
        Main main = (Main) StartMain.launch("forceOpenViewController=MyLibraryViewController");
        assertFalse(main.isSplashControllerAtTop());
        assertTrue(StartMain.top(main.router) instanceof MyLibraryViewController);
    }

    /** A build that asks for and forces sign-in: the splash stays and offers its sign-in button. */
    @Test
    public void forcedSignInKeepsTheSplashWithItsSignInButton() throws Exception {
        AccountState.AuthorizationConfig config = PressApp.getInstance(RuntimeEnvironment.getApplication()).getAppConfiguration().authorizationConfig;
        config.requestAuthorization = true;
        config.forceAuthorization = true;
        Main main = (Main) StartMain.launch(null);
        assertTrue(main.isSplashControllerAtTop());
        StartMain.tapText(main, main.getString(R.string.sign_in));
        StartMain.settle(1000);
        assertNotNull(main.findViewById(R.id.authorization_user_name_edit));
    }

    @Test
    public void firstLaunchWithoutNetworkAsksForIt() throws Exception {
        StartMain.setOnline(RuntimeEnvironment.getApplication(), false);
        Main main = (Main) StartMain.launch(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StartMain.texts(main).contains("You need internet for the first launch"));
    }
}
