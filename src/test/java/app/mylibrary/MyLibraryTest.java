package app.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.ixnotor.DQSyncIntentService;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.viewcontroller.MyLibraryViewController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.R;
import app.StartMain;
import app.di.providers.PressApp;
import app.library.item.LibraryItem;
import app.notify.ServiceRegistry;
import stubserver.Call;
import stubserver.LibraryApi;
import stubserver.StubServer;

/** My Library (part "library"): library sync, the My Library tab, downloads. */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The phone is on Wi-Fi, where downloads may run (Robolectric starts on mobile data). */
    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The licence answer an issue's activation gets in this test, given by the test behind the app's check
     * (the stand-in's licence URL refuses every activation): the issue's pages and the addresses of its
     * layout, page images and zoom tiles on the stand-in, no word index, and its PDF, the whole issue's file
     * and its pages two by two, which a device with the PDF renderer takes instead of the zoom tiles.
     */
    public static void licenceGranted() {
        licenceGranted(new CountDownLatch(0));
    }

    /** The licence answer of licenceGranted(), given once the test opens the latch. */
    public static void licenceGranted(CountDownLatch given) {
        StubServer.current().route("*", "/licence/GetLicense", c -> {
            given.await(30, TimeUnit.SECONDS);
            String id = c.param("issue", ""), files = c.root + "issue/" + id + "/";
            int pages = LibraryApi.issue(c, id).intAttr("pages", 1);
            StringBuilder ranges = new StringBuilder();
            for (int from = 1; from <= pages; from += 2) {
                String range = from + "-" + Math.min(from + 1, pages);
                ranges.append("<PageRange From=\"").append(from).append("\" To=\"").append(Math.min(from + 1, pages))
                        .append("\"><Url>").append(files).append("pdf/").append(range).append("</Url></PageRange>");
            }
            return Call.xml("<ActivationResponse xmlns=\"http://tempuri.org/\"><Issue>" + id
                    + "</Issue><DocumentInfo><Pages>" + "<Page/>".repeat(pages) + "</Pages></DocumentInfo>"
                    + "<SmartLayoutUrls><Url>" + files + "layout.zip</Url></SmartLayoutUrls>"
                    + "<ThumbnailUrlsByWidth><Url>" + files + "pages.zip?width=600</Url></ThumbnailUrlsByWidth>"
                    + "<ThumbnailUrlsByHeight><Url>" + files + "pages.zip?height=200</Url></ThumbnailUrlsByHeight>"
                    + "<ZoomUrls><Url>" + files + "zooms.zip</Url></ZoomUrls>"
                    + "<DownloadUrls><Url>" + files + "pdf</Url></DownloadUrls>"
                    + "<PartialDownloadUrls>" + ranges + "</PartialDownloadUrls></ActivationResponse>");
        });
    }

    /** Puts the title's issues into the account's library on the server and sends the sync push. */
    static void deliverAll(String cid, String... dates) throws Exception {
        Service service = ServiceRegistry.getDefaultService();
        for (String date : dates) {
            StubServer.current().data.accountForActivation(service.shortName, service.contactName).addToLibrary(cid, date, 1);
        }
        Intent push = new Intent().putExtra("do-get-messages-only", "1");
        Robolectric.buildService(DQSyncIntentService.class, push).create().get().onHandleIntent(push);
        for (int i = 0; i < 100 && PressApp.instance.getLibraryCatalog().copyItems().size() < dates.length; i++) {
            StartMain.settle(100);
        }
    }

    /** Delivers one issue as deliverAll does: its library item. */
    static LibraryItem deliver(String cid, String date) throws Exception {
        deliverAll(cid, date);
        for (LibraryItem item : PressApp.instance.getLibraryCatalog().copyItems()) {
            if (item.issueId.startsWith(cid + date.replace("-", ""))) return item;
        }
        throw new AssertionError("no library item for " + cid);
    }

    /**
     * A sync push fetches get-messages into my_library_items; the download service starts the new
     * issue, whose activation the stand-in refuses; the My Library tab lists it, not downloaded.
     */
    @Test
    public void pushedIssueIsSyncedListedAndItsRefusedDownloadStops() throws Exception {
        onWifi();
        Main main = (Main) StartMain.launch(null);
        LibraryItem item = deliver("gmon", "2026-12-01");
        try (Cursor row = PressApp.instance.databaseHelper.getDatabase().rawQuery(
                "SELECT title FROM my_library_items WHERE issue_id = ?", new String[]{item.issueId})) {
            assertTrue(row.moveToFirst());
            assertEquals("Garden Monthly", row.getString(0));
        }
        StartMain.tap(main.findViewById(R.id.tab_my_library));
        StartMain.settle(3000);
        MyLibraryViewController library = (MyLibraryViewController) StartMain.top(main.router);
        LibraryListAdapter list = library.libraryLayout.getAdapter();
        // The list's state area (the list, the empty hint) has the screen's width, on the screen's background.
        assertTrue(library.libraryLayout.listView.stateParent.getWidth() > 0);
        assertEquals(PixelFormat.OPAQUE, library.libraryLayout.listView.getBackground().getOpacity());
        assertEquals(1, list.getItemCount());
        assertEquals("Garden Monthly", list.items.get(0).issue.title);
        // The download service started it; the refused activation (its Issue read back) cancelled it.
        assertEquals(item.issueId, item.issueKey);
        assertFalse(item.hasDownloadFlag());
        assertFalse(item.isDownloaded());

    }
}
