package app.publications.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.view.View;
import android.widget.TextView;

import com.evsanor.pressreader.android.oem.Main;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.R;
import app.StartMain;
import app.di.providers.PressApp;
import app.publications.hub2.HubIssueListTest;
import app.publications.hub2.PublicationDetailsViewController;
import stubserver.StubServer;

/**
 * Job 4 (part catalog): an issue of a filtered list opens the publication's details with its
 * latest date, and following it is sent to the server and kept in the catalog; a title found by
 * search opens its details, with the supplements tab of its supplement.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationDetailsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void titleWithASupplementShowsTheSupplementsTab() throws Exception {
        Main main = (Main) StartMain.launch(null);
        // A search link (.../publications?search_text=harbour) finds the title.
        HubIssueListTest.openStore(main, "search_text", "harbour");
        StartMain.tapText(main, "The Daily Harbour");
        StartMain.settle(3000);
        View details = StartMain.top(main.dialogRouter).getView();
        for (int i = 0; i < 50 && !StartMain.texts(details).contains("Supplements"); i++) StartMain.settle(100);
        assertTrue(StartMain.texts(details).toString(), StartMain.texts(details).contains("Supplements"));
    }

    @Test
    public void issueTapOpensTheDetailsWhereFollowingIsStored() throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.tapText(main, "Business");
        StartMain.settle(2000);
        StartMain.tapText(main, "The London Ledger");
        StartMain.settle(3000);
        PublicationDetailsViewController details = (PublicationDetailsViewController) StartMain.top(main.dialogRouter);
        // The details' own pages (not the list under them) show the latest issue once it has loaded.
        for (int i = 0; i < 50 && !StartMain.texts(details.getView()).contains("Tue, Dec 15, 2026"); i++) StartMain.settle(100);
        List<String> texts = StartMain.texts(details.getView());
        assertTrue(texts.toString(), texts.contains("Tue, Dec 15, 2026"));
        // Drawn over the hub, the details cover the list under them.
        assertEquals(PixelFormat.OPAQUE, details.getView().getBackground().getOpacity());
        View follow = details.getView().findViewById(R.id.follow_button);
        assertTrue(follow.isShown());
        // The follow and subscribe buttons show their words (the code sets none).
        assertEquals("Follow", ((TextView) follow).getText().toString());
        assertEquals("Subscribe to read", ((TextView) details.getView().findViewById(R.id.subscribe_to_read_button)).getText().toString());
        StartMain.tap(follow);
        assertTrue(follow.isSelected());
        SQLiteDatabase db = PressApp.instance.databaseHelper.getDatabase();
        for (int i = 0; i < 50 && favorite(db) != 1; i++) StartMain.settle(100);
        assertEquals(1, favorite(db));
        assertTrue(follow.isSelected());
    }

    private static int favorite(SQLiteDatabase db) {
        try (Cursor c = db.rawQuery("SELECT title_is_favorite FROM newspapers WHERE cid = ?", new String[]{"lldg"})) {
            assertTrue(c.moveToFirst());
            return c.getInt(0);
        }
    }
}
