/*
 * Runs three catalog filter flows against the stub server: the country picker, the language picker
 * and a store link naming a country and a region. Each test launches Main and either taps through
 * the hub or opens it with extras. It waits with fixed settle times, then reads the texts shown to
 * check which titles appear and which do not.
 */
package app.publications.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.StartMain;
import app.publications.hub2.IssueListController;
import app.publications.hub2.HubIssueListTest;
import stubserver.StubServer;

/**
 * Job 3 (part catalog): the hub's country picker lists the countries; picking one opens the list
 * of that country's titles under its name; the language picker, likewise, one language's titles.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterPickerTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void countryPickerListsTheCountrysTitles() throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.tapText(main, "Countries");
        StartMain.settle(1500);
        StartMain.tapText(main, "United Kingdom");
        StartMain.settle(2000);
        // The picked country's list is pushed on the hub's own stack, so that stack's top is an
        // issue list.
        assertTrue(StartMain.top(HubIssueListTest.hubStack(main)) instanceof IssueListController);
        assertTrue(StartMain.showsText(main, "The London Ledger") && StartMain.showsText(main, "Garden Monthly"));
        List<String> texts = StartMain.texts(main);
        // The first text shown is expected to be the list's heading, the country's name.
        assertEquals("United Kingdom", texts.get(0));
        // The Daily Harbour falls outside this country, so its absence shows that the list is
        // filtered.
        assertTrue(!texts.contains("The Daily Harbour"));
    }

    @Test
    public void languagePickerListsTheLanguagesTitles() throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.tapText(main, "Languages");
        StartMain.settle(1500);
        StartMain.tapText(main, "French");
        StartMain.settle(2000);
        assertTrue(StartMain.showsText(main, "Le Matin de Montréal"));
        assertTrue(!StartMain.texts(main).contains("The Daily Harbour"));
    }

    /** A store link naming a country and one of its regions lists that region's titles under its name. */
    @Test
    public void regionLinkListsTheRegionsTitles() throws Exception {
        Main main = (Main) StartMain.launch(null);
        // Extras come in key and value pairs: country code ca, then region quebec.
        Router stack = HubIssueListTest.openStore(main, "countrycode", "ca", "region", "quebec");
        List<String> texts = StartMain.texts(StartMain.top(stack).getView());
        assertEquals("Quebec", texts.get(0));
        assertTrue(texts.toString(), StartMain.showsText(main, "Le Matin de Montréal"));
        // The texts are read from the stack's top view only, so a title shown elsewhere in the
        // activity does not count here.
        assertTrue(!StartMain.texts(StartMain.top(stack).getView()).contains("Harbour Weekend"));
    }
}
