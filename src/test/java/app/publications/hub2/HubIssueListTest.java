package app.publications.hub2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.StartMain;
import app.di.providers.PressApp;
import app.notify.ServiceRegistry;
import stubserver.StubServer;

/**
 * Jobs 2 and 3 (part catalog): the local-store hub's category row and a publications deep link
 * open the filtered list of titles on the hub's own stack; a link naming no known country keeps
 * the hub; pulling the hub down reloads the catalog.
 */
@RunWith(RobolectricTestRunner.class)
public class HubIssueListTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The stack inside the local-store hub that Main shows. */
    public static Router hubStack(Main main) {
        return ((LocalStoreHubFragment) StartMain.top(main.router)).getChildRouters().get(0);
    }

    /** What a store link (.../publications?...) hands to the running activity: the hub, with the extras (key, value, ...). */
    public static Router openStore(Main main, Object... extras) throws Exception {
        Intent intent = new Intent().putExtra("forceOpenViewController", "LocalStoreViewController");
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof String[]) intent.putExtra((String) extras[i], (String[]) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
        StartMain.settle(2000);
        return hubStack(main);
    }

    @Test
    public void categoryTapListsTheCategorysTitles() throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.tapText(main, "Business");
        StartMain.settle(2000);
        IssueListController list = (IssueListController) StartMain.top(hubStack(main));
        assertEquals("Business", list.viewModel.getFilter().title);
        assertTrue(StartMain.showsText(main, "The London Ledger"));
    }

    @Test
    public void publicationsDeepLinkListsTheCountrysTitles() throws Exception {
        Main main = (Main) StartMain.launch(null);
        // A link .../publications?country=gb
        assertTrue(StartMain.top(openStore(main, "countrycode", "gb", "sequence", new String[]{"countrycode"})) instanceof IssueListController);
        assertTrue(StartMain.showsText(main, "The London Ledger") && StartMain.showsText(main, "Garden Monthly"));
    }

    @Test
    public void publicationsDeepLinkListsTheLanguagesTitles() throws Exception {
        Main main = (Main) StartMain.launch(null);
        // A link .../publications?language=fr
        com.bluelinelabs.conductor.Controller list = StartMain.top(openStore(main, "language_iso_code", "fr", "sequence", new String[]{"language_iso_code"}));
        assertTrue(list instanceof IssueListController);
        java.util.List<String> texts = StartMain.texts(list.getView());
        assertTrue(texts.toString(), texts.contains("Le Matin de Montréal") && !texts.contains("The London Ledger"));
    }

    @Test
    public void linkWithAnUnknownCountryStaysOnTheHub() throws Exception {
        Main main = (Main) StartMain.launch(null);
        assertTrue(StartMain.top(openStore(main, "countrycode", "zz", "sequence", new String[]{"countrycode"})) instanceof PublicationsHubViewController);
    }

    @Test
    public void pullToRefreshReloadsTheCatalog() throws Exception {
        Main main = (Main) StartMain.launch(null);
        SwipeRefreshLayout swipe = StartMain.top(hubStack(main)).getView().findViewById(app.publications.R.id.publications_swipe_container);
        String key = "CatalogUpdateDate_" + ServiceRegistry.getDefaultService().serviceId;
        SharedPreferences prefs = PressApp.instance.getSettings().preferences;
        prefs.edit().putLong(key, 1).commit();
        // What the layout calls when the list is pulled down.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        StartMain.settle(3000);
        assertTrue(prefs.getLong(key, 0) > 1);
        // The spinner ends with the load.
        assertFalse(swipe.isRefreshing());
    }
}
