/*
 * Opens an article through a view intent on the running Main and finds the first paragraph view in
 * its article text. It then drives the long-press menu twice, once to copy the paragraph and once
 * to select all and copy the whole text. Each opening goes through openMenu, which checks the
 * dialog and its opaque fill, and clip reads the clipboard back after each copy.
 */
package app.publications.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.view.ArticleText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.StartMain;
import stubserver.StubServer;

/**
 * Job 8 (part catalog): a long press on the paragraph of an article opened by its link opens the text
 * menu; Copy puts that paragraph on the clipboard, Select all turns the menu into Copy and Share over
 * all the text, headline first.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTextMenuTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * The latest dialog is taken to be the menu the long press opened, so no other dialog may
     * appear between the press and this call.
     */
    private static ListView openMenu(TextView paragraph) {
        paragraph.performLongClick();
        ArticleMenuDialog menu = (ArticleMenuDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // drawn over the article, the menu has a fill of its own
        assertEquals(PixelFormat.OPAQUE, menu.getWindow().getDecorView().getBackground().getOpacity());
        return menu.listView;
    }

    /**
     * Reads the first item of the primary clip as text, so it relies on something having been
     * copied already.
     */
    private static String clip(Main main) {
        return ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }

    @Test
    public void longPressOpensTheMenuWhoseCopyAndSelectAllWork() throws Exception {
        Main main = (Main) StartMain.launch(null);
        // Delivering the link as a new intent to the running activity opens article 1001 the way a
        // deep link would.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
                new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?article_id=1001")));
        StartMain.settle(3000);
        ArticleText text = StartMain.find(main.getWindow().getDecorView(), ArticleDetailsView.class).articleText;
        TextView paragraph = null;
        // The loop stops at the first child that is a TextView, skipping any other views in the
        // article text.
        for (int i = 0; i < text.getChildCount() && paragraph == null; i++) {
            if (text.getChildAt(i) instanceof TextView) paragraph = (TextView) text.getChildAt(i);
        }
        String paragraphText = paragraph.getText().toString();
        String title = text.headlineView.getText().toString();

        ListView menu = openMenu(paragraph);
        // The first menu holds three items, with Copy first; copying puts the paragraph followed
        // by a newline on the clipboard and leaves the headline out.
        assertEquals(3, menu.getAdapter().getCount());
        assertEquals("Copy", menu.getAdapter().getItem(0));
        menu.performItemClick(null, 0, 0);
        assertTrue(clip(main).startsWith(paragraphText + "\n"));
        assertFalse(clip(main).contains(title));

        menu = openMenu(paragraph);
        // Item 1 is Select all, which turns the same list into two items with Copy at position 0;
        // that copy yields the headline first, then the paragraph, and closes the dialog.
        menu.performItemClick(null, 1, 1);
        assertEquals(2, menu.getAdapter().getCount());
        menu.performItemClick(null, 0, 0);
        assertTrue(clip(main).startsWith(title + "\n") && clip(main).contains(paragraphText + "\n"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
