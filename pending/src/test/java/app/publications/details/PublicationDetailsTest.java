package app.publications.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.R;
import app.StartMain;
import app.di.providers.PressApp;
import app.publications.hub2.PublicationDetailsViewController;
import stubserver.StubServer;

/**
 * Job 4 (part catalog): an issue of a filtered list opens the publication's details with its
 * latest date; following it is sent to the server and kept in the catalog.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationDetailsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static Controller top(Router router) {
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    @Test
    public void issueTapOpensTheDetailsWhereFollowingIsStored() throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.tapText(main, "Business");
        StartMain.settle(2000);
        StartMain.tapText(main, "The London Ledger");
        StartMain.settle(3000);
        PublicationDetailsViewController details = (PublicationDetailsViewController) top(main.dialogRouter);
        List<String> texts = StartMain.texts(main);
        assertTrue(texts.toString(), texts.contains("Tue, Dec 15, 2026"));
        View follow = details.getView().findViewById(R.id.follow_button);
        assertTrue(follow.isShown());
        StartMain.tap(follow);
        StartMain.settle(2000);
        assertTrue(follow.isSelected());
        SQLiteDatabase db = PressApp.instance.databaseHelper.getDatabase();
        try (Cursor c = db.rawQuery("SELECT title_is_favorite FROM newspapers WHERE cid = ?", new String[]{"lldg"})) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }
    }
}
