/*
 * Tests the bookmark-collections dialog that an article's menu opens for the signed-in sample
 * user. saveToCollectionDialog launches the app, signs in, opens an article, taps the menu row and
 * returns the newest dialog. Each test then scans the dialog's bookmarksList row by row. One test
 * ticks a collection, saves, and reads that collection's article list from the server account. The
 * other opens the new-collection form, submits a blank name, and checks the error and that the
 * account still has two collections.
 */
package app.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.StartMain;
import app.viewcontroller.ScreensTest;
import app.article.util.ArticleUtils;
import app.core.ResourceIds2;
import app.notify.ServiceRegistry;
import stubserver.Account;
import stubserver.StubServer;

/**
 * Parts feed/article/ui, bookmark collections: in an article's menu "Save to collection" opens
 * EditBookmarkDialog with the signed-in reader's collections (CollectionsRepository); ticking one and
 * Save puts the article into it on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkCollectionsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Signs the sample user in, opens an article and its menu's "Save to collection". */
    private static EditBookmarkDialog saveToCollectionDialog() throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.signInTheSampleUser(main);
        StartMain.settle(1000);
        ScreensTest.tapArticleMenuRow(ScreensTest.openArticle(main), "Save to collection");
        // The 3 second settle lets the collections load into the dialog before it is fetched.
        StartMain.settle(3000);

        // getLatestDialog is the most recently created dialog, so the cast fails if any other
        // dialog opened after the menu tap.
        return (EditBookmarkDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void saveToCollectionPutsTheArticleIntoTheTickedCollection() throws Exception {
        EditBookmarkDialog dialog = saveToCollectionDialog();
        // Both sample collections must appear by name somewhere in the dialog's text.
        assertTrue(StartMain.texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("Read later", "Harbour stories")));
        // the back button shows its arrow on the dialog's white
        assertTrue(ColorUtils.calculateContrast(((GradientDrawable) ((ImageView) dialog.dialogBackView).getDrawable()).getColor().getDefaultColor(), Color.WHITE) >= 2);
        // Every row is checked. A row without a label_name view is skipped, and in the row
        // labelled Harbour stories the selection control is tapped to tick it.
        for (int i = 0; i < dialog.bookmarksList.getChildCount(); i++) {
            View row = dialog.bookmarksList.getChildAt(i);
            TextView label = row.findViewById(ResourceIds2.label_name);
            if (label != null && "Harbour stories".contentEquals(label.getText())) StartMain.tap(row.findViewById(ResourceIds2.selection));
        }
        // Done sends the choice, and the settle covers the server call before the account is read.
        StartMain.tap(dialog.doneButton);
        StartMain.settle(3000);
        Account account = StubServer.current().data.accountForToken(ArticleUtils.getAuthToken(ServiceRegistry.getDefaultService()));
        // The two lists are compared in full, so the order of the ids counts as well as their
        // presence.
        assertEquals(Arrays.asList("1003", "1001"), account.collections.get("c-2").articles);
        // The dialog is expected to have closed once the save completed.
        assertTrue(!dialog.isShowing());
    }

    /** A new collection needs a name: saving a blank one shows the error and creates nothing. */
    @Test
    public void blankCollectionNameIsRefused() throws Exception {
        EditBookmarkDialog dialog = saveToCollectionDialog();
        // The create row is a bare TextView among the collection rows. It is found by its text and
        // clicked with performClick.
        for (int i = 0; i < dialog.bookmarksList.getChildCount(); i++) {
            View row = dialog.bookmarksList.getChildAt(i);
            if (row instanceof TextView && "Create new collection".contentEquals(((TextView) row).getText())) row.performClick();
        }
        StartMain.settle(500);
        // Once the form is shown, its name hint and its public checkbox label must match these
        // texts.
        assertEquals(Arrays.asList("New collection name", "Make public"),
                Arrays.asList(String.valueOf(dialog.labelNameEdit.getHint()), String.valueOf(dialog.makePublicCheckBox.getText())));
        // Three spaces rather than an empty string, so a name of only whitespace must count as
        // blank.
        dialog.labelNameEdit.getEditText().setText("   ");
        StartMain.tap(dialog.createLabelButton);
        StartMain.settle(1000);
        assertEquals("Enter a name for the collection", String.valueOf(dialog.labelNameEdit.getError()));
        Account account = StubServer.current().data.accountForToken(ArticleUtils.getAuthToken(ServiceRegistry.getDefaultService()));
        // The account still has two collections, so the blank name created none.
        assertEquals(2, account.collections.size());
    }
}
