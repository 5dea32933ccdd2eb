package app.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.NewspaperViewTest;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.SinglePageNewspaperView;
import com.evsanor.pressreader.android.oem.Main;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.R;
import app.StartMain;
import app.di.providers.PressApp;
import app.library.item.LibraryItem;
import app.pdf.thumbnail.TileCache;
import stubserver.StubServer;

/** Opening an issue (part "library"): the publication's calendar, IssueOpener, the order into My Library. */
@RunWith(RobolectricTestRunner.class)
public class IssueOpenerTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static View dayCell(View view, String day) {
        if (view instanceof TextView && view.isClickable() && day.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayCell(((ViewGroup) view).getChildAt(i), day);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Opens the publication by the new-order deep link, as Android delivers a notification's intent to
     * the running Main, and picks the day in its "Read by date" calendar; the caller waits for the order.
     */
    public static void orderByDate(Main main, String cid, String day) throws Exception {
        Intent link = new Intent().putExtra("forceOpenViewController", "NewOrderViewController").putExtra("new_order_cid", cid);
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, link));
        StartMain.settle(3000);
        StartMain.tap(main.findViewById(R.id.publication_details_toolbar_more));
        StartMain.settle(500);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = (ListView) menu.getContentView();
        StartMain.tap(rows.getAdapter().getView(0, null, rows));  // "Read by date"
        StartMain.settle(2000);
        PopupWindow calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's window is transparent: the calendar itself covers the details under it.
        assertEquals(PixelFormat.OPAQUE, ((View) calendar.getContentView().findViewById(R.id.order_calendar_header).getParent()).getBackground().getOpacity());
        StartMain.tap(dayCell(calendar.getContentView(), day));
    }

    /**
     * The new-order deep link opens a free publication; a day picked in its calendar goes through
     * IssueOpener and the order, which delivers the issue into My Library.
     */
    @Test
    public void dayPickedInTheCalendarIsOrderedIntoTheLibrary() throws Exception {
        MyLibraryTest.onWifi();
        Main main = (Main) StartMain.launch(null);
        orderByDate(main, "gmon", "1");  // Dec 1, the latest issue
        // The order waits up to 5 s for the delivered issue to become readable.
        StartMain.settle(9000);

        LibraryItem item = null;
        for (LibraryItem i : PressApp.instance.getLibraryCatalog().copyItems()) {
            if (i.issueId.startsWith("gmon20261201")) item = i;
        }
        assertNotNull(item);
        // Its download started and the stand-in refused the activation: the opener still waits.
        assertEquals(item.issueId, item.issueKey);
        assertFalse(item.isReadable());
        assertTrue(StartMain.texts(main).contains("Processing..."));
    }

    /**
     * With the licence answer given (behind the app's check), the ordered issue downloads to the end,
     * every file of it queued on the download pool, and the opener opens it in the page viewer, where its
     * drawn pages (600x800, tiles three across and four down) turn by swipe and by the page slider.
     */
    @Test
    public void orderedIssueDownloadsToTheEndOpensAndTurnsItsPages() throws Exception {
        MyLibraryTest.onWifi();
        Main main = (Main) StartMain.launch(null);
        MyLibraryTest.licenceGranted();
        orderByDate(main, "gmon", "1");
        LibraryItem item = null;
        for (int i = 0; i < 300 && (item == null || !item.isDownloaded()); i++) {
            StartMain.settle(100);
            for (LibraryItem found : PressApp.instance.getLibraryCatalog().copyItems()) {
                if (found.issueId.startsWith("gmon20261201")) item = found;
            }
        }
        assertTrue(item != null && item.isDownloaded());
        StartMain.settle(1000);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewspaperView.class.getName(), opened.getComponent().getClassName());
        NewspaperView view = Robolectric.buildActivity(NewspaperView.class, opened).setup().get();
        StartMain.settle(1000);
        BaseRenderView pages = view.getCurrentRenderView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888));
        pages.draw(canvas);
        // The whole page is drawn from its tiles, down to the bottom row.
        TileCache tiles = ((BaseRenderView.TiledPageView) ((SinglePageNewspaperView) pages).currentBox.renderer).tileCache;
        assertTrue(tiles.tiles[3][2].loading || tiles.tiles[3][2].bitmap != null);
        NewspaperViewTest.swipe(pages);
        assertEquals("Garden Monthly \u00b7 2 of 4", view.titleView.getText().toString());
        pages.draw(canvas);
        StartMain.tap(view.findViewById(R.id.icPageSlider));
        StartMain.settle(500);
        StartMain.tap(NewspaperViewTest.pageView(view.pageSlider, 3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("Garden Monthly \u00b7 3 of 4", view.titleView.getText().toString());
    }
}
