/*
 * Opens the signed-in sample user's profile by resolving a channel deep link and handing the
 * resulting Intent to Main's onNewIntent, then drives the dialogs reachable from it.
 * openOwnProfile launches the app, signs in and settles, so the profile is loaded before a test
 * taps its text. One test checks the text of the following-list dialog and the colour of its OK
 * button. The other follows a header collection into the bookmarks flow, switches collection
 * through the flow's toc dialog, and checks that the title changes.
 */
package app.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor;
import com.evsanor.pressreader.android.reading.seltanix.flows.BookmarksView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.StartMain;
import i.a.a.a.deeplink.DeepLinkHandler;
import stubserver.StubServer;

/**
 * Part "ui", jobs 6 and 7 from the reader's own profile (a channel link): the following row opens
 * the user relations dialog; a collection of the header opens the bookmarks flow, whose toc button
 * opens the collections dialog, and a collection picked there is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileDialogsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Package-private and static, so other tests in this package can start from the same profile.
     */
    static Main openOwnProfile() throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.signInTheSampleUser(main);
        StartMain.settle(1000);
        // resolveIntent returns a wrapper whose value is the Intent; the profileId parameter
        // selects the profile that is shown.
        Intent intent = DeepLinkHandler.resolveIntent(Uri.parse("https://example.invalid/channel?profileId=1001")).value;
        // onNewIntent is protected on the activity, so it is called through reflection, the way a
        // newly delivered link would reach it.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        StartMain.settle(3000);
        return main;
    }

    @Test
    public void followingRowListsTheFollowedUsers() throws Exception {
        Main main = openOwnProfile();
        StartMain.tapText(main, "Following");
        StartMain.settle(2000);
        List<String> texts = StartMain.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // texts.toString() is the failure message, so a failing check prints all the text the
        // dialog showed.
        assertTrue(texts.toString(), texts.contains("1 Following"));
        assertTrue(texts.toString(), texts.contains("tomvale"));
        // The OK shows on the dialog's white (a white colorPrimary made it white too).
        int ok = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor();
        // The OK text must have a contrast ratio above 3 against white.
        assertTrue(ColorUtils.calculateContrast(ok, Color.WHITE) > 3);
    }

    @Test
    public void headerCollectionOpensTheBookmarksWhoseTocPicksAnother() throws Exception {
        Main main = openOwnProfile();
        StartMain.tapText(main, "Harbour stories");
        StartMain.settle(2000);
        // The id comes from app.R, not the oem R imported elsewhere, and the flow view is taken
        // from the view under it.
        NativePelriDor flow = main.findViewById(app.R.id.webview);
        BookmarksView bookmarks = (BookmarksView) flow.getFlowView();
        assertEquals("Harbour stories", bookmarks.titleView.getText().toString());
        // Pushed over the profile, the flow covers it.
        assertEquals(PixelFormat.OPAQUE, bookmarks.getChildAt(0).getBackground().getOpacity());
        StartMain.tap(bookmarks.tocButton);
        StartMain.settle(2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The toc button must open a CollectionsDialog specifically, not just any dialog.
        assertTrue(dialog instanceof CollectionsDialog);
        // findText returns the view that shows the text, which may not be clickable itself; the
        // loop below climbs the parents until it finds a clickable one, and fails with a cast or
        // null error if there is none.
        View row = StartMain.findText(dialog.getWindow().getDecorView(), "Read later");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        StartMain.settle(2000);
        // Picking a collection closes the dialog, and the same bookmarks view then shows the
        // chosen collection's title.
        assertTrue(!dialog.isShowing());
        assertEquals("Read later", bookmarks.titleView.getText().toString());
    }
}
