package app.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bluelinelabs.conductor.Router;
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
import app.publications.hub2.LocalStoreHubFragment;
import app.publications.hub2.PublicationsSearchViewController;
import stubserver.StubServer;

/**
 * Job 5 (part catalog): a local-store link with a search text opens the hub's publications search
 * with the titles found; typing there searches again, and a text that finds nothing says so.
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
        Intent intent = new Intent().putExtra("forceOpenViewController", "LocalStoreViewController")
                .putExtra("search_text", "harbour");
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
        StartMain.settle(2000);
        Router stack = ((LocalStoreHubFragment) StartMain.top(main.router)).getChildRouters().get(0);
        PublicationsSearchViewController search = (PublicationsSearchViewController) StartMain.top(stack);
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
    }

    /** Typing in the news feed's search box lists the titles found under it; the feed stays. */
    @Test
    public void feedSearchBoxSuggestsTheTitlesFound() throws Exception {
        Main main = (Main) StartMain.launch("forceOpenViewController=NewsfeedViewController");
        NativePelriDor flows = StartMain.find(StartMain.top(main.router).getView(), NativePelriDor.class);
        SearchAutoComplete box = flows.getFlowView().getSearchView().searchAutoComplete;
        box.requestFocus();
        box.setText("harbour");
        // the suggestions are asked for a second after the last key
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StartMain.settle(2000);
        assertTrue(flows.getFlowView() != null && flows.getFlowView().isAttachedToWindow() && box.isPopupShowing());
        List<String> shown = StartMain.texts(((ListPopupWindow) ReflectionHelpers.getField(box, "mPopup")).getListView());
        assertTrue(shown.toString(), shown.contains("The Daily Harbour") && shown.contains("Harbour Weekend"));
        assertFalse(shown.contains("Berliner Bote"));
    }
}
