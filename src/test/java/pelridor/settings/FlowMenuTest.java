package pelridor.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.StartMain;
import app.mobile.client.core.ViewIds;
import app.ui.dialogs.FontSizeSheet;
import stubserver.StubServer;

/**
 * Part "more", font scale popup and feed-block callbacks: the news feed's menu (FlowBlockListView) opens
 * the font sheet from "Font size", and "Listen" opens the feed's first article through the feed's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowMenuTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Opens the feed's menu and taps its row of the given text. */
    private static void tapMenuRow(Main main, String text) throws Exception {
        StartMain.tap(main.findViewById(ViewIds.menu));
        StartMain.settle(300);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = StartMain.find(popup.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (StartMain.texts(row).contains(text)) {
                row.performClick();
                StartMain.settle(1000);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void feedMenuOpensTheFontSheetAndListensFromTheFirstArticle() throws Exception {
        Main main = (Main) StartMain.launch("forceOpenViewController=NewsfeedViewController");
        StartMain.settle(3000);
        tapMenuRow(main, "Font size");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(sheet), sheet instanceof FontSizeSheet && sheet.isShowing());
        sheet.dismiss();
        // "Listen" opens the first article of the feed (its text shows).
        String text = "The east crossing of the harbour bridge reopened on Monday morning, a week ahead of schedule.";
        assertFalse(StartMain.texts(main).contains(text));
        tapMenuRow(main, "Listen");
        assertTrue(StartMain.texts(main).toString(), StartMain.texts(main).contains(text));
    }
}
