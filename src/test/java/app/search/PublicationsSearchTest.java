package app.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
