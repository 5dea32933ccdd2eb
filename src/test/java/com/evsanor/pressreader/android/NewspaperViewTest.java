package com.evsanor.pressreader.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.DoublePageNewspaperView;
import com.evsanor.pressreader.android.newspaperview.SinglePageNewspaperView;
import com.evsanor.pressreader.android.oem.ArticleReaderTest;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import app.StartMain;
import app.di.providers.PressApp;
import app.library.item.LibraryItem;
import app.mylibrary.IssueOpenerTest;
import app.mylibrary.MyLibraryTest;
import app.newspaper.render.PageOverlay;
import app.newspaper.render.ResDrawable;
import app.core.ResourceIds2;
import app.radio.ui.RadioViewController;
import i.a.a.a.h1.library.db.MyLibraryItemDbAdapter;
import stubserver.Account;
import stubserver.PagesCommands;
import stubserver.StubServer;

/**
 * The page viewer (part "pages"), reached as a user reaches it: a downloaded issue tapped in My Library.
 * The stand-in's licence URL refuses every activation, so the issue's files are put where a finished
 * download leaves them (layout and page images in the issue folder, the item downloaded in the DB).
 */
@RunWith(RobolectricTestRunner.class)
public class NewspaperViewTest {

    static final String LAYOUT = "<issue><version ID='dhar' title='Harbour Daily' language='en' version='2'/>"
            + "<page number='1' name='A1' section='Front Page' width='600' height='900'>"
            + "<article AID='1b4e28ba-2fa1-11d2-883f-0016d3cca427' region-id='r1'><rect>10 20 300 400</rect>"
            + "<title><text>Harbour bridge reopens</text><rect>10 20 300 40</rect></title>"
            + "<toCrossLinkPage PageNo='2'><rect>0 600 600 300</rect></toCrossLinkPage></article></page>"
            + "<page number='2' name='A2' section='City' width='600' height='900'/></issue>";

    /** The word index of page 1 in the issue file. */
    static final String WORDS = "<words><word text='Harbour'><rect x='10' y='20' w='140' h='20'/></word>"
            + "<word text='bridge'><rect x='160' y='20' w='120' h='20'/></word></words>";

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Starts the app on My Library, which holds the downloaded issue. */
    public static Main myLibrary() throws Exception {
        LibraryItem item = new LibraryItem();
        item.issueId = "dhar2026121500000002001001";
        item.title = "Harbour Daily";
        // Downloaded (1) with its layout (8), page images (16) and zoom tiles (32).
        item.stateFlags.set(1 | 8 | 16 | 32);
        MyLibraryItemDbAdapter.insertItem(item);
        PressApp.instance.getMyLibraryCatalog().loadItemsFromDb();
        item = PressApp.instance.getMyLibraryCatalog().findIssue(item.issueId);
        zip(item.getLayoutDir(), "layout.xml", LAYOUT.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        zip(item.getPagesDir(), "p1.png", png.toByteArray());
        zip(item.getPdfDir(), item.issueId + "_p1.words.xml", WORDS.getBytes(StandardCharsets.UTF_8));
        // Page 1's zoom tiles, 200 pixels square, named by their bounds.
        ByteArrayOutputStream tile = new ByteArrayOutputStream();
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, tile);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(item.getZoomsDir()))) {
            for (int top = 0; top < 900; top += 200) {
                for (int left = 0; left < 600; left += 200) {
                    zip.putNextEntry(new ZipEntry("p1_l" + left + "_t" + top + "_r" + (left + 200) + "_b" + Math.min(900, top + 200) + ".png"));
                    zip.write(tile.toByteArray());
                }
            }
        }

        Main main = (Main) StartMain.launch(null);
        StartMain.tap(main.findViewById(R.id.tab_my_library));
        StartMain.settle(1000);
        return main;
    }

    /** Opens the downloaded issue from My Library and starts the screen that the tap asks for. */
    static NewspaperView open() throws Exception {
        return open(myLibrary());
    }

    static NewspaperView open(Main main) throws Exception {
        StartMain.tap(main.findViewById(R.id.viewItem));
        StartMain.settle(1000);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewspaperView.class.getName(), intent.getComponent().getClassName());
        NewspaperView view = Robolectric.buildActivity(NewspaperView.class, intent).setup().get();
        StartMain.settle(1000);
        return view;
    }

    static void zip(File file, String name, byte[] data) throws Exception {
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(data);
            zip.closeEntry();
        }
    }

    @Test
    public void myLibraryOpensTheIssueOnItsFirstPage() throws Exception {
        NewspaperView view = open();
        assertEquals("Harbour Daily \u00b7 1 of 2", view.titleView.getText().toString());
        SinglePageNewspaperView pages = (SinglePageNewspaperView) view.getCurrentRenderView();
        assertEquals(1, pages.currentBox.renderer.page.number);
        // The page image of the issue's pages archive is shown.
        assertTrue(pages.currentBox.renderer.hasContent());
    }

    @Test
    public void pageSliderOpensThePagePicked() throws Exception {
        NewspaperView view = open();
        StartMain.tap(view.findViewById(R.id.icPageSlider));
        StartMain.settle(500);
        assertEquals(View.VISIBLE, view.pageSlider.getVisibility());
        // The slider labels each page with its name and section.
        assertTrue(StartMain.texts(view).toString(), StartMain.texts(view).contains("A2 City"));
        PageSliderPageView second = pageView(view.pageSlider, 2);
        assertTrue(second.isShown());
        StartMain.tap(second);
        // The slider opens the picked page 200 ms after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("Harbour Daily \u00b7 2 of 2", view.titleView.getText().toString());
    }

    /** An issue downloaded without page images (16): the slider takes the archive as none, its load ends in no Rx error. */
    @Test
    public void pageSliderOpensWithoutThePagesArchive() throws Exception {
        Main main = myLibrary();
        LibraryItem item = PressApp.instance.getMyLibraryCatalog().findIssue("dhar2026121500000002001001");
        item.stateFlags.set(1 | 8 | 32);
        item.getPagesDir().delete();
        NewspaperView view = open(main);
        StartMain.tap(view.findViewById(R.id.icPageSlider));
        StartMain.settle(500);
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("RX Exception")) assertFalse(log.msg, log.msg.contains("ZipFileLoader"));
    }

    /**
     * In the start command's native graphics, on a phone, an issue downloaded with the licence answer
     * opens from My Library in the page viewer, whose top bar shows its title whole.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aDownloadedIssueOpensInNativeGraphicsWithItsTitleWhole() throws Exception {
        StartMain.setOnline(RuntimeEnvironment.getApplication(), true);
        Main main = (Main) StartMain.launch(null);
        CountDownLatch licence = new CountDownLatch(1);
        MyLibraryTest.licenceGranted(licence);
        IssueOpenerTest.orderByDate(main, "hwkd", "12");
        // The licence is answered once the order waits for the issue to become readable.
        for (int i = 0; i < 100 && !StartMain.texts(main).contains("Processing..."); i++) StartMain.settle(100);
        licence.countDown();
        LibraryItem item = null;
        for (int i = 0; i < 300 && (item == null || !item.isDownloaded()); i++) {
            StartMain.settle(100);
            for (LibraryItem found : PressApp.instance.getMyLibraryCatalog().copyItems()) {
                if (found.issueId.startsWith("hwkd20261212")) item = found;
            }
        }
        StartMain.settle(1000);
        // The order's own opening of the issue is left aside.
        while (shadowOf(main).getNextStartedActivity() != null) ;
        StartMain.tap(main.findViewById(R.id.tab_my_library));
        StartMain.settle(1000);
        // Once My Library draws the cover, the issue's thumbnail is in: the tap reads it (LibraryItem.isThumbnailComplete).
        NewspaperThumbnailView cover = (NewspaperThumbnailView) ((ViewGroup) main.findViewById(R.id.viewItem)).getChildAt(0);
        for (int i = 0; i < 50 && !(cover.getDrawable() instanceof BitmapDrawable); i++) StartMain.settle(100);
        NewspaperView view = open(main);
        assertEquals("Harbour Weekend \u00b7 1 of 4", view.titleView.getText().toString());
        assertEquals(0, view.titleView.getLayout().getEllipsisCount(0));
        // The top bar's more button shows an image (the layout gave it none, nor does the code).
        assertNotNull(((ImageView) view.findViewById(R.id.icMore)).getDrawable());
    }

    /** A finger drawn from right to left across the pages. */
    public static void swipe(BaseRenderView pages) {
        long t = SystemClock.uptimeMillis();
        float y = pages.getHeight() / 2f;
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pages.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 5; i++) {
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, pages.getWidth() * (0.9f - 0.16f * i), y, 0));
        }
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, pages.getWidth() * 0.1f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void swipeTurnsToTheNextPage() throws Exception {
        NewspaperView view = open();
        swipe(view.getCurrentRenderView());
        assertEquals("Harbour Daily \u00b7 2 of 2", view.titleView.getText().toString());
    }

    /** Landscape on a large screen shows spreads: the first page stands alone on the right. */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void landscapeShowsSpreadsAndSwipesThem() throws Exception {
        NewspaperView view = open();
        DoublePageNewspaperView spreads = (DoublePageNewspaperView) view.getCurrentRenderView();
        assertNull(spreads.currentSpread.leftPage.page);
        assertEquals(1, spreads.currentSpread.rightPage.page.number);
        swipe(spreads);
        assertEquals("Harbour Daily \u00b7 2 of 2", view.titleView.getText().toString());
        // The page animators, shared by all pages, keep one listener however often the pages ticked.
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(PageOverlay.ANIMATORS[0], "mUpdateListeners")).size());
    }

    @Test
    public void pageModeButtonSwitchesToSpreads() throws Exception {
        NewspaperView view = open();
        StartMain.tap(view.findViewById(R.id.icPageMode));
        StartMain.settle(500);
        DoublePageNewspaperView spreads = (DoublePageNewspaperView) view.getCurrentRenderView();
        assertEquals(1, spreads.currentSpread.rightPage.page.number);
    }

    public static PageSliderPageView pageView(View v, int number) {
        if (v instanceof PageSliderPageView && ((PageSliderPageView) v).page != null && ((PageSliderPageView) v).page.number == number) return (PageSliderPageView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            PageSliderPageView found = pageView(((ViewGroup) v).getChildAt(i), number);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void searchFieldHighlightsTheWordOnThePage() throws Exception {
        NewspaperView view = open();
        SinglePageNewspaperView pages = (SinglePageNewspaperView) view.getCurrentRenderView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888));
        // Fewer than three letters search nothing.
        view.searchText.setText("br");
        pages.draw(canvas);
        assertNull(pages.currentBox.renderer.wordHighlighter);

        view.searchText.setText("bridge");
        pages.draw(canvas);
        StartMain.settle(500);
        pages.draw(canvas);
        List<RectF> marks = pages.currentBox.renderer.wordHighlighter.highlights;
        assertEquals(1, marks.size());
        assertEquals(160f, marks.get(0).left, 1f);
    }

    /** A finger at page point (x, y), lifted at once (a single tap, confirmed once no second tap follows) or held. */
    static void touchPage(SinglePageNewspaperView pages, float x, float y, boolean hold) {
        android.graphics.Rect frame = new android.graphics.Rect();
        pages.getRootView().getWindowVisibleDisplayFrame(frame);
        float sx = pages.offsetX + x * pages.zoom;
        float sy = frame.top + pages.getPaddingTop() + pages.offsetY + pages.getVerticalCenterOffset(pages.currentPage, pages.zoom) + y * pages.zoom;
        long t = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
        if (!hold) pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, sx, sy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** A tap beside the page's links hides the toolbar; a tap on the link to page 2 opens it. */
    @Test
    public void tapsToggleTheToolbarAndFollowThePageLink() throws Exception {
        NewspaperView view = open();
        SinglePageNewspaperView pages = (SinglePageNewspaperView) view.getCurrentRenderView();
        touchPage(pages, 450, 300, false);
        assertEquals(View.GONE, view.toolbar.getVisibility());
        touchPage(pages, 300, 750, false);
        assertEquals("Harbour Daily \u00b7 2 of 2", view.titleView.getText().toString());
    }

    /** A long press on the article's title shows the article's menu at the finger, whose listen row opens the radio. */
    @Test
    public void longPressOnAnArticleOpensItsMenu() throws Exception {
        NewspaperView view = open();
        touchPage((SinglePageNewspaperView) view.getCurrentRenderView(), 100, 30, true);
        assertTrue(ArticleReaderTest.popupTexts().toString(), ArticleReaderTest.popupTexts().contains("Copy"));
        menuRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "Listen").performClick();
        StartMain.settle(1000);
        assertTrue(StartMain.top(view.router) instanceof RadioViewController);
    }

    /** The keyboard walks the page's regions (RegionSelector): the centre key selects the article's title, the down key the link below it. */
    @Test
    public void keysWalkThePagesRegions() throws Exception {
        SinglePageNewspaperView pages = (SinglePageNewspaperView) open().getCurrentRenderView();
        pages.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(new RectF(10, 20, 310, 60), pages.currentBox.renderer.selectedItem.getBounds());
        pages.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(new RectF(0, 600, 600, 900), pages.currentBox.renderer.selectedItem.getBounds());
    }

    /** The row of the given title in a shown menu, null when it has none. */
    static View menuRow(PopupWindow popup, String name) {
        View content = popup.getContentView();
        ListView list = content instanceof CreatePageSetContextView ? ((CreatePageSetContextView) content).actionsList : (ListView) content;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(ResourceIds2.title);
            if (title != null && name.contentEquals(title.getText())) return row;
        }
        return null;
    }

    /** A swipe from the left edge across the pages opens the side panel, which names the issue. */
    @Test
    public void edgeSwipeOpensTheSidePanel() throws Exception {
        NewspaperView view = open();
        DrawerLayout drawer = view.findViewById(R.id.drawer_layout);
        View panel = view.findViewById(R.id.navigation_panel);
        float y = drawer.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        for (int i = 1; i <= 10; i++) {
            drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 2 + drawer.getWidth() * i / 5f, y, 0));
        }
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 2 + drawer.getWidth() * 2, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(drawer.isDrawerOpen(panel));
        assertTrue(StartMain.texts(panel).toString(), StartMain.texts(panel).contains("Harbour Daily"));
    }

    /** The bottom bar's listen button opens the radio over the pages. */
    @Test
    public void listenButtonOpensTheRadio() throws Exception {
        NewspaperView view = open();
        StartMain.tap(view.findViewById(R.id.tools_listen));
        StartMain.settle(1000);
        assertSame(view.issue, ((RadioViewController) StartMain.top(view.router)).libraryItem);
    }

    /** The bottom bar's more button shows the page menu at the button; its listen row opens the radio. */
    @Test
    public void moreButtonShowsThePageMenu() throws Exception {
        NewspaperView view = open();
        StartMain.tap(view.findViewById(R.id.tools_more));
        StartMain.settle(500);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        assertNotNull(menuRow(popup, "Settings"));
        menuRow(popup, "Listen").performClick();
        StartMain.settle(1000);
        assertSame(view.issue, ((RadioViewController) StartMain.top(view.router)).libraryItem);
    }

    /**
     * With the build's premium switch (features.premium), the page menu makes page sets: its "Save to
     * collection" row opens the collections dialog for the current page, whose save puts a new page set
     * of the issue's page into the chosen collection on the server.
     */
    @Test
    public void pageMenuSavesThePageSetToACollection() throws Exception {
        PressApp.getInstance(RuntimeEnvironment.getApplication()).getAppConfiguration().features.premium = true;
        Main main = myLibrary();
        StartMain.signInTheSampleUser(main);
        StartMain.tap(main.findViewById(R.id.tab_my_library));
        StartMain.settle(1000);
        NewspaperView view = open(main);
        StartMain.tap(view.findViewById(R.id.tools_more));
        StartMain.settle(1000);
        menuRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "Save to collection").performClick();
        StartMain.settle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = StartMain.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Harbour Daily") && texts.contains("Harbour stories"));
        StartMain.tap(StartMain.find((View) StartMain.findText(dialog.getWindow().getDecorView(), "Harbour stories").getParent(), CheckBox.class));
        StartMain.tap(dialog.findViewById(R.id.dialog_done));
        StartMain.settle(1000);
        Account user = StartMain.sampleUser();
        String set = user.collections.get("c-2").pageSets.get(0);
        assertEquals(List.of(1L), user.pageSets.get(set).get("pages"));
    }

    /** The side panel's favourite button follows the issue's title: the server takes it, the icon fills. */
    @Test
    public void panelFavouriteButtonFollowsTheTitle() throws Exception {
        NewspaperView view = open();
        ImageView favourite = view.findViewById(R.id.favorite);
        StartMain.tap(favourite);
        for (int i = 0; i < 50 && !PressApp.instance.getCatalog().findByCid("dhar").favorite; i++) StartMain.settle(100);
        assertTrue(PressApp.instance.getCatalog().findByCid("dhar").favorite);
        assertEquals(ResDrawable.ic_favorite_white, shadowOf(favourite.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void doubleTapZoomsIntoThePageTiles() throws Exception {
        NewspaperView view = open();
        SinglePageNewspaperView pages = (SinglePageNewspaperView) view.getCurrentRenderView();
        float fit = pages.zoom;
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 100}) {
            pages.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 160, 200, 0));
            pages.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 160, 200, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(pages.zoom > fit);
        assertEquals(1, pages.currentBox.renderer.page.number);
        Canvas canvas = new Canvas(Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888));
        pages.draw(canvas);
        StartMain.settle(500);
        pages.draw(canvas);
        // The zoomed page draws the tiles of the issue's zoom archive.
        assertNotNull(((BaseRenderView.TiledPageView) pages.currentBox.renderer).tileCache.tiles[0][0].bitmap);
    }

    /** The zoom-in key doubles the zoom of the page shown at its width. */
    @Test
    public void zoomInKeyZoomsIntoThePage() throws Exception {
        SinglePageNewspaperView pages = (SinglePageNewspaperView) open().getCurrentRenderView();
        float fit = pages.zoom;
        pages.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ZOOM_IN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(fit * 2, pages.zoom, 0.01f);
    }

    @Test
    public void myLibraryShowsThePagesThumbnail() throws Exception {
        Main main = myLibrary();
        NewspaperThumbnailView cover = (NewspaperThumbnailView) ((ViewGroup) main.findViewById(R.id.viewItem)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        // The cover's size is kept with the item for the next layout.
        LibraryItem item = PressApp.instance.getMyLibraryCatalog().findIssue("dhar2026121500000002001001");
        assertEquals(shown.getWidth(), item.width);
        assertTrue(item.height > 0);
    }

    @Test
    public void anIssueNoLongerInTheLibraryClosesTheReader() throws Exception {
        Intent intent = new Intent().putExtra("issue_id", "dhar2026121400000001001001");
        NewspaperView view = Robolectric.buildActivity(NewspaperView.class, intent).setup().get();
        assertTrue(view.isFinishing());
    }

    /**
     * A phone with the PDF renderer (one with a 64-bit ABI) reads an ordered issue from PDF: while the
     * whole issue's file is still coming (the test holds it, as a slow download would), the page viewer
     * that the order opens downloads the pages it shows as a PDF chunk (pdf_1-2) and draws them from it;
     * once the whole file is in, the chunks go and the page slider's thumbnails are drawn from the
     * issue's PDF.
     */
    @Test
    public void aPdfPhoneReadsAnOrderedIssueFromPdfChunks() throws Exception {
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a"});
        StartMain.setOnline(RuntimeEnvironment.getApplication(), true);
        Main main = (Main) StartMain.launch(null);
        CountDownLatch licence = new CountDownLatch(1), wholeFile = new CountDownLatch(1);
        MyLibraryTest.licenceGranted(licence);
        String id = "gmon2026120100000001001001";
        StubServer.current().route("GET", "/issue/" + id + "/pdf", c -> {
            wholeFile.await(30, TimeUnit.SECONDS);
            c.vars.put("issue", id);
            return PagesCommands.issuePdf(c);
        });
        IssueOpenerTest.orderByDate(main, "gmon", "1");
        // The licence is answered once the order waits for the issue to become readable.
        for (int i = 0; i < 100 && !StartMain.texts(main).contains("Processing..."); i++) StartMain.settle(100);
        licence.countDown();
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            StartMain.settle(100);
            opened = shadowOf(main).getNextStartedActivity();
        }
        NewspaperView view = Robolectric.buildActivity(NewspaperView.class, opened).setup().get();
        StartMain.settle(2000);
        SinglePageNewspaperView pages = (SinglePageNewspaperView) view.getCurrentRenderView();
        assertNull(view.pdfController.document);
        assertTrue(new File(view.issue.getCacheDir(false), "pdf_1-2").exists());
        assertTrue(pages.currentBox.renderer instanceof BaseRenderView.PdfPageView && pages.currentBox.renderer.hasContent());
        swipe(pages);
        assertEquals("Garden Monthly \u00b7 2 of 4", view.titleView.getText().toString());

        wholeFile.countDown();
        for (int i = 0; i < 100 && !view.issue.isDownloaded(); i++) StartMain.settle(100);
        StartMain.settle(500);
        assertFalse(new File(view.issue.getCacheDir(false), "pdf_1-2").exists());
        StartMain.tap(view.findViewById(R.id.icPageSlider));
        StartMain.settle(3000);
        assertTrue(view.issue.getThumbnailFile(true, 1, 0, view.pageSlider.controller.itemImageHeight).length() > 0);
    }
}
