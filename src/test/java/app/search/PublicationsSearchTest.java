package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor;
import com.evsanor.pressreader.android.search.SearchAutoComplete;

import java.time.Duration;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.R;
import app.StartMain;
import app.publications.hub2.HubIssueListTest;
import app.publications.hub2.PublicationsSearchViewController;
import stubserver.StubServer;

/**
 * Job 5 (part catalog): a local-store link with a search text opens the hub's publications search
 * with the titles found; typing there searches again, and a text that finds nothing says so; the news
 * feed's search box suggests titles and offers the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationsSearchTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void searchLinkListsTheTitlesFoundAndSearchesAsYouType() throws Exception {
        Main main = (Main) StartMain.launch(null);
        PublicationsSearchViewController search = (PublicationsSearchViewController) StartMain.top(HubIssueListTest.openStore(main, "search_text", "harbour"));
        assertTrue(StartMain.showsText(main, "The Daily Harbour") && StartMain.showsText(main, "Harbour Weekend"));
        List<String> texts = StartMain.texts(main);
        assertFalse(texts.contains("Berliner Bote"));

        EditText query = search.getView().findViewById(R.id.search_view);
        query.setText("bote");
        assertTrue(StartMain.showsText(main, "Berliner Bote"));
        // the list's remove animation keeps the old rows a moment
        for (int i = 0; i < 50 && StartMain.texts(main).contains("The Daily Harbour"); i++) StartMain.settle(100);
        assertFalse(StartMain.texts(main).contains("The Daily Harbour"));

        query.setText("nothing like it");
        String none = String.format(main.getString(R.string.onboarding_error_searching_publications), "nothing like it");
        assertTrue(StartMain.texts(main).toString(), StartMain.showsText(main, none));
        // Pushed over the hub, the search covers it.
        assertEquals(PixelFormat.OPAQUE, search.getView().getBackground().getOpacity());
    }

    /** The news feed's search box, focused as a tap leaves it. */
    private static SearchAutoComplete feedSearchBox() throws Exception {
        Main main = (Main) StartMain.launch("forceOpenViewController=NewsfeedViewController");
        SearchAutoComplete box = StartMain.find(StartMain.top(main.router).getView(), NativePelriDor.class).getFlowView().getSearchView().searchAutoComplete;
        box.requestFocus();
        return box;
    }

    /** Types the text into the box; the texts of the suggestions shown under it. */
    private static List<String> type(SearchAutoComplete box, String text) throws Exception {
        box.setText(text);
        // the suggestions are asked for a second after the last key
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StartMain.settle(2000);
        assertTrue(box.isAttachedToWindow() && box.isPopupShowing());
        return StartMain.texts(((ListPopupWindow) ReflectionHelpers.getField(box, "mPopup")).getListView());
    }

    /** Typing in the news feed's search box lists the titles found under it; the feed stays. */
    @Test
    public void feedSearchBoxSuggestsTheTitlesFound() throws Exception {
        List<String> shown = type(feedSearchBox(), "harbour");
        assertTrue(shown.toString(), shown.contains("The Daily Harbour") && shown.contains("Harbour Weekend"));
        assertFalse(shown.contains("Berliner Bote"));
    }

    /** A query submitted from the box is kept in the search history, which the box offers when typed again. */
    @Test
    public void submittedQueryIsOfferedFromTheHistory() throws Exception {
        SearchAutoComplete box = feedSearchBox();
        box.setText("bridge works");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartMain.settle(1000);
        List<String> shown = type(box, "brid");
        // the query, under the history's heading
        assertTrue(shown.toString(), shown.indexOf("History") >= 0 && shown.indexOf("History") + 1 == shown.indexOf("bridge works"));
    }
}
