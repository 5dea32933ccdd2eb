package app.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.thumbnail.NewspaperItemView;
import com.evsanor.pressreader.android.viewcontroller.MyLibraryViewController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.R;
import app.StartMain;
import app.library.item.LibraryItem;
import stubserver.StubServer;

/** The rules the library's downloads rest on (part "library"). */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Downloads run on Wi-Fi only (the default): on mobile data a new issue waits, marked busy,
     * without asking for its activation, and a notification says it is available; on Wi-Fi it starts.
     */
    @Test
    public void onMobileDataANewIssueWaitsForWifi() throws Exception {
        StartMain.launch(null);
        LibraryItem item = MyLibraryTest.deliver("gmon", "2026-12-01");
        StartMain.settle(2000);
        assertTrue(item.isBusy());
        assertNull(item.issueKey);
        // The download service tells that the issue is there.
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification available = shadowOf(notifications).getNotification(item.issueId.hashCode());
        assertEquals("A new issue of Garden Monthly is available", available.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Once the phone is on Wi-Fi, the held issue starts: its activation is asked (and refused).
        MyLibraryTest.onWifi();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartMain.settle(3000);
        assertEquals(item.issueId, item.issueKey);
    }

    /**
     * On mobile data the held issue's download icon in My Library asks before using mobile data;
     * Proceed sends the issue through the download service client, and the service starts it.
     */
    @Test
    public void downloadIconStartsAHeldIssueOnMobileDataAfterProceed() throws Exception {
        Main main = (Main) StartMain.launch(null);
        LibraryItem item = proceedWithAHeldIssue(main);
        StartMain.settle(3000);
        // Its activation was asked (and refused).
        assertEquals(item.issueId, item.issueKey);
    }

    /**
     * Delivers an issue that is held (not yet activated), opens My Library and answers Proceed to its
     * download icon's question about mobile data.
     */
    private static LibraryItem proceedWithAHeldIssue(Main main) throws Exception {
        LibraryItem item = MyLibraryTest.deliver("gmon", "2026-12-01");
        StartMain.tap(main.findViewById(R.id.tab_my_library));
        StartMain.settle(3000);
        assertNull(item.issueKey);
        StartMain.tap(downloadIcon(main));
        StartMain.settle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return item;
    }

    /** The download icon of the first issue in My Library. */
    private static View downloadIcon(Main main) {
        MyLibraryViewController library = (MyLibraryViewController) StartMain.top(main.router);
        return ((NewspaperItemView) library.libraryLayout.listView.getCurrentList().getChildAt(0).findViewById(R.id.viewItem)).getDownloadProgress();
    }

    /**
     * An issue confirmed for mobile data stays queued when the phone goes offline before its activation:
     * the download service's notification shows it at 0 %, and the user's tap on its download icon
     * cancels it and removes the notification.
     */
    @Test
    public void userCancelsAQueuedIssueAndItsDownloadNotificationGoes() throws Exception {
        Main main = (Main) StartMain.launch(null);
        LibraryItem item = proceedWithAHeldIssue(main);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartMain.settle(2000);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification downloading = shadowOf(notifications).getNotification(101);
        assertEquals("Garden Monthly", downloading.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(0, downloading.extras.getInt(Notification.EXTRA_PROGRESS));
        assertNull(item.issueKey);

        StartMain.tap(downloadIcon(main));
        StartMain.settle(1000);
        assertFalse(item.hasDownloadFlag());
        assertNull(shadowOf(notifications).getNotification(101));
    }
}
