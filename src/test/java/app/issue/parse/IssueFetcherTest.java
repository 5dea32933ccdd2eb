/*
 * Runs IssueFetcher against the test server for the started app's default service. It checks the
 * issue id, pages and sections it builds, and that an issue the server lacks ends in an exception.
 */
package app.issue.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.StartMain;
import app.notify.ServiceRegistry;
import app.page.reader.ReadingState;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IssueFetcherTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The radio's issue fetch (get-newspaper-radio) for the started app's account. */
    @Test
    public void readsTheIssuesPagesAndSectionsAndRefusesAnUnknownIssue() throws Exception {
        // Launching the app sets up the default service and its account that the fetch uses.
        StartMain.launch(null);
        Service service = ServiceRegistry.getDefaultService();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // call() runs the fetch synchronously on the test thread and returns the parsed state.
        ReadingState issue = new IssueFetcher("dhar", day.parse("2026-12-15"), service).call();
        // The issue id joins the publication code with the day written as yyyyMMdd.
        assertEquals("dhar20261215", issue.issueId);
        assertEquals(4, issue.pagesByNumber.size());
        assertEquals(2, issue.sections.size());
        assertEquals("Front Page", issue.sections.get(0).name);
        assertEquals(2, issue.sections.get(0).articles.size());
        // Each article keeps the name of the section it was listed under.
        assertEquals("City", issue.sections.get(1).articles.get(0).sectionName);
        try {
            // Any exception is accepted here, since the test only requires that no issue state is
            // returned.
            new IssueFetcher("dhar", day.parse("2026-01-01"), service).call();
            fail("an issue the server lacks has no data");
        } catch (Exception expected) {
        }
    }
}
