package com.evsanor.pressreader.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.StartMain;
import app.article.util.ArticleUtils;
import app.core.ResourceIds2;
import app.core.ScreenNavigator;
import app.di.providers.PressApp;
import app.notify.ServiceRegistry;
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import i.a.a.a.d.gallery.GalleryPagerAdapter;
import stubserver.Account;
import stubserver.ArticleApi;
import stubserver.FeedApi;
import stubserver.StubServer;

/**
 * Part "article": an article_id link opens the article pager (ArticlesView, ArticleDetailsView) over
 * Main; its vote buttons and tools (comments, bookmark) work on it, and its menu's vote row shows the
 * server's counts; its reading time is sent on close,
 * or stored while offline (ReadingTimer, AlsaNoService); the publisher's analytic profile gets its
 * event (AnalyticsSender, TrackingContext) and the app's trackers the view (CompositeTracker); its header photo opens the gallery (ArticleGallery);
 * a paid article that the account does not hold shows its first block and the paywall, a free one its whole text.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleReaderTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    public static Main openArticle(String id) throws Exception {
        return openArticle((Main) StartMain.launch(null), id);
    }

    /** The running app gets the article's link. */
    static Main openArticle(Main main, String id) throws Exception {
        main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?article_id=" + id)));
        StartMain.settle(3000);
        return main;
    }

    /** Taps the open article's comment tool; the view of the thread's popup. */
    static View openThread(Main main) throws Exception {
        StartMain.tap(main.findViewById(ResourceIds2.tools_comment_icon));
        StartMain.settle(2000);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The texts of the latest popup window (the article's context popup). */
    public static List<String> popupTexts() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<String> texts = new ArrayList<>();
        if (popup != null && popup.isShowing()) collect(popup.getContentView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) collect(list.getAdapter().getView(i, null, list), texts);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void articleLinkOpensTheArticle() throws Exception {
        Main main = openArticle("1001");
        assertTrue(StartMain.texts(main).contains("Harbour bridge reopens after repairs"));
        // the author, and the date of the issue that the article's JSON names (Issue)
        assertTrue(StartMain.texts(main).contains("Mira Holt \u00b7 Tue, Dec 15"));
        // Pushed over the hub, the article covers it.
        assertEquals(PixelFormat.OPAQUE, StartMain.top(ScreenNavigator.getCurrentRouter(main)).getView().getBackground().getOpacity());
    }

    @Test
    public void openingTheArticlePingsThePublishersAnalyticProfileAndTracksTheView() throws Exception {
        openArticle("1002");
        List<String> pings = ArticleApi.pings(StubServer.current().data);
        assertTrue(pings.toString(), pings.contains("px-dhar?{event=article.detailed, article=1002}"));
        // event tracking (CompositeTracker): the app's trackers log the article's view
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals("screen_PR_Article_Text Winter storm expected on Thursday")));
    }

    @Test
    public void headerPhotoOpensTheGalleryOfTheArticlesPhotos() throws Exception {
        Main main = openArticle("1006");
        ArticleDetailsView details = StartMain.find(main.getWindow().getDecorView(), ArticleDetailsView.class);
        StartMain.tap(details.headerImage);
        StartMain.settle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArticleGallery gallery = StartMain.find(dialog.getWindow().getDecorView(), ArticleGallery.class);
        // both photos of the article, starting at the header photo
        assertEquals(2, gallery.getAdapter().getCount());
        assertEquals(details.articleImage, ((GalleryPagerAdapter) gallery.getAdapter()).pages.get(gallery.getCurrentItem()));
    }

    /** The details view of the article screen once it shows the article's text (waits up to ten seconds). */
    static ArticleDetailsView details(Main main, String id) throws Exception {
        ArticleDetailsView details = null;
        for (int i = 0; i < 50 && (details == null || !id.equals(details.article.id) || details.articleText.getChildCount() == 0); i++) {
            StartMain.settle(200);
            details = StartMain.find(main.getWindow().getDecorView(), ArticleDetailsView.class);
        }
        return details;
    }

    /**
     * A paid article that the reader's account does not hold, opened from its home feed card's menu (Page view),
     * shows its first block and the paywall; a free title's article (Harbour Weekend) reads whole.
     */
    @Test
    public void paidArticleShowsItsPreviewAndThePaywallAndAFreeOneReadsWhole() throws Exception {
        Main main = (Main) StartMain.launch("forceOpenViewController=NewsfeedViewController");
        StartMain.tap(main.findViewById(ResourceIds2.more));
        StartMain.settle(1500);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (StartMain.texts(row).contains("Page view")) row.performClick();
        }
        ArticleDetailsView paid = details(main, "1001");
        assertEquals(1, paid.articleText.getChildCount());
        assertEquals(View.VISIBLE, paid.paywallButton.getVisibility());
        main.onBackPressed();
        StartMain.settle(1000);
        ArticleDetailsView free = details(openArticle(main, "1007"), "1007");
        assertEquals(2, free.articleText.getChildCount());
        assertEquals(View.GONE, free.paywallButton.getVisibility());
    }

    /** A bump is sent and counted; the article's menu, opened again, shows the votes the server holds. */
    @Test
    public void bumpItSendsTheVoteWhichTheReopenedArticlesMenuShows() throws Exception {
        Main main = openArticle("1002");
        StartMain.tap(main.findViewById(ResourceIds2.vote_up));
        StartMain.settle(2000);
        assertTrue(StartMain.texts(main).toString(), StartMain.texts(main).contains("Bump it (1)"));
        main.onBackPressed();
        openArticle(main, "1002");
        StartMain.tap(main.findViewById(ResourceIds2.tools_more_icon));
        StartMain.settle(2000);
        assertTrue(popupTexts().toString(), popupTexts().contains("Bump it (1)"));
    }

    @Test
    public void commentToolOpensTheThread() throws Exception {
        openThread(openArticle("1001"));
        assertTrue(popupTexts().toString(), popupTexts().contains("Finally. The detour added twenty minutes to my commute."));
    }

    @Test
    public void bookmarkWithoutSignInOpensSignIn() throws Exception {
        Main main = openArticle("1001");
        StartMain.tap(main.findViewById(ResourceIds2.tools_bookmark_icon));
        StartMain.settle(1000);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("AuthorizationViewController", next.getStringExtra("forceOpenViewController"));
    }

    @Test
    public void closingTheArticleSendsItsReadingTime() throws Exception {
        Main main = openArticle("1003");
        main.onBackPressed();
        StartMain.settle(2000);
        Account account = StubServer.current().data.accountForToken(ArticleUtils.getAuthToken(ServiceRegistry.getDefaultService()));
        List<Object> reports = FeedApi.readReports(StubServer.current().data, account);
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).toString(), reports.get(0).toString().contains("1003"));
    }

    @Test
    public void closingTheArticleOfflineStoresItsReadingTime() throws Exception {
        Main main = openArticle("1003");
        StartMain.setOnline(main, false);
        main.onBackPressed();
        StartMain.settle(2000);
        try (Cursor c = PressApp.instance.nodeSource.getDatabase().rawQuery("SELECT message FROM reading_map_sta", null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(0).contains("1003"));
        }
    }
}
