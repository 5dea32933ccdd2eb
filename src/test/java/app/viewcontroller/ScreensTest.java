/*
 * Robolectric tests that drive the app's Main activity into the single-article screen and the More
 * tab, then check which dialog, popup, router screen, fragment or started activity each tap leaves
 * behind. Each test launches its own Main and brings up the screen with openArticle, which
 * delivers a VIEW link to the running activity and waits. tapArticleMenuRow needs that screen to
 * be on top of dialogRouter first, because it casts the top entry to ArticleViewController. Both
 * helpers are public so other test classes can reuse them. StubServer is shared process state, so
 * it is stopped after every test.
 */
package app.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.NewspaperViewTest;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.R;
import com.evsanor.pressreader.android.view.WebViewerLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.StartMain;
import app.core.ScreenNavigator;
import app.di.providers.PressApp;
import app.radio.ui.RadioViewController;
import app.ui.dialogs.CopyArticleDialog;
import app.ui.dialogs.FontSizeSheet;
import stubserver.StubServer;

/**
 * The single-article screen with its font sheet, copy-text dialog, language picker and similar
 * articles, and the settings host (part "ui", jobs 4, 6, 7 and 5), reached from Main: an article link
 * (article_id) and the More tab's settings button; the article menu's comments, listen and page view rows
 * (part "article", job 2).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @After
    public void stopServer() {
        // Stopping the server after each test keeps the next test from reusing its state.
        StubServer.stop();
    }

    @Test
    public void articleLinkOpensTheArticleAndCountsTheReadAfterTwentySeconds() throws Exception {
        Main main = openArticle();
        Object screen = StartMain.top(main.dialogRouter);
        assertTrue(screen instanceof ArticleViewController);
        // The id 1001 comes from the article_id query parameter of the link built in openArticle.
        assertEquals("1001", ((ArticleViewController) screen).article.id);

        // Advancing the main looper's clock by 21 seconds goes one second past the twenty seconds
        // named in the test, so any delayed read counting has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // The preference defaults to 0 when it is missing, so the assertion holds only if exactly
        // one read was recorded.
        assertEquals(1, PressApp.instance.getUserSettings().statePrefs.getInt("article_reads_count", 0));
    }

    static Main openArticle() throws Exception {
        return openArticle((Main) StartMain.launch(null));
    }

    public static Main openArticle(Main main) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.invalid/?article_id=1001"));
        // onNewIntent is protected on Activity, so it is called through reflection, as the system
        // would call it when a link reaches an activity that is already running.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, link));
        // The helper waits here so that every caller finds the article screen on top of
        // dialogRouter.
        StartMain.settle(2000);
        return main;
    }

    @Test
    public void articleFontButtonOpensTheFontSheetWhoseLargerButtonStopsAtThree() throws Exception {
        Main main = openArticle();
        StartMain.tap(main.findViewById(R.id.tools_font_icon));
        StartMain.settle(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof FontSizeSheet);
        // Five taps are more than the cap needs, so the extra taps must leave the size unchanged.
        for (int i = 0; i < 5; i++) {
            StartMain.tap(sheet.findViewById(R.id.am_font_increase));
        }
        assertEquals(3, PressApp.instance.getUserSettings().getTextViewScale());
        // The seek bar shows 6 while the setting reads 3, so the two values use different scales
        // for the same capped size.
        assertEquals(6, ((SeekBar) sheet.findViewById(R.id.am_font_current)).getProgress());
    }

    /** Opens the article screen's menu and taps its row of the given title. */
    public static void tapArticleMenuRow(Main main, String name) throws Exception {
        StartMain.tap(main.findViewById(R.id.tools_more_icon));
        StartMain.settle(1000);
        ArticleViewController screen = (ArticleViewController) StartMain.top(main.dialogRouter);
        // The article menu is held by the presenter as a PopupWindow whose content is a plain
        // ListView.
        ListView menu = (ListView) ((PopupWindow) screen.presenter.popupPresenter.currentMenu).getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh row, so the row can be
            // clicked without being attached to the list.
            View row = menu.getAdapter().getView(i, null, menu);
            TextView title = row.findViewById(R.id.title);
            // Every row with a matching title is clicked, not just the first; if nothing matches,
            // nothing happens here and the test fails later.
            if (title != null && name.contentEquals(title.getText())) {
                row.performClick();
            }
        }
    }

    @Test
    public void articleMenuCopyOpensTheCopyTextDialog() throws Exception {
        Main main = openArticle();
        tapArticleMenuRow(main, "Copy");
        StartMain.settle(500);
        Dialog copy = ShadowDialog.getLatestDialog();
        assertTrue(copy instanceof CopyArticleDialog);
        assertTrue(copy.isShowing());
        String text = ((TextView) copy.findViewById(R.id.content)).getText().toString();
        assertTrue(text, text.startsWith("Harbour bridge reopens after repairs"));
    }

    @Test
    public void articleMenuTranslateOpensTheLanguagePickerWhosePickTranslatesTheArticle() throws Exception {
        Main main = openArticle();
        tapArticleMenuRow(main, "Translate");
        StartMain.settle(2000);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(StartMain.texts(picker.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("French", "German")));
        ListView languages = ((androidx.appcompat.app.AlertDialog) picker).getListView();
        // Position 0 is French, so the stored preference then maps "en" to "fr".
        languages.performItemClick(languages.getChildAt(0), 0, 0);
        assertEquals("fr", PressApp.instance.translationService.preferences.getString("en", null));
        // the article is fetched in the picked language through the account that opened it
        StartMain.settle(2000);
        assertEquals("Translated into French", ((TextView) main.findViewById(R.id.translated_into)).getText().toString());
    }

    @Test
    public void articleMenuCommentsRowOpensTheThread() throws Exception {
        Main main = openArticle();
        tapArticleMenuRow(main, "Comments");
        StartMain.settle(2000);
        // The comment thread is shown as the application's latest popup window, not as a dialog.
        View thread = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(StartMain.texts(thread).contains("Finally. The detour added twenty minutes to my commute."));
    }

    @Test
    public void articleMenuListenRowOpensTheRadio() throws Exception {
        Main main = openArticle();
        tapArticleMenuRow(main, "Listen");
        StartMain.settle(1000);
        // The radio screen is pushed onto the current router from ScreenNavigator, not onto
        // dialogRouter.
        assertTrue(StartMain.top(ScreenNavigator.getCurrentRouter(main)) instanceof RadioViewController);
    }

    @Test
    public void articleMenuPageViewRowOpensTheDownloadedIssuesPages() throws Exception {
        // The article is opened on top of My Library holding a downloaded issue, so Page view has
        // an issue to show.
        Main main = openArticle(NewspaperViewTest.myLibrary());
        tapArticleMenuRow(main, "Page view");
        StartMain.settle(3000);
        // Page view leaves Main and starts another activity, which the shadow records.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewspaperView.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void moreArticlesCountOpensTheSimilarArticles() throws Exception {
        Main main = openArticle();
        // The tap targets the visible "3 more articles" text, not a view id.
        StartMain.tapText(main, "3 more articles");
        StartMain.settle(2000);
        ArticleSimilarViewController similar = (ArticleSimilarViewController) StartMain.top(main.dialogRouter);
        assertTrue(StartMain.texts(similar.getView()).contains("Winter storm expected on Thursday"));
    }

    @Test
    public void moreTabSettingsButtonShowsTheSettings() throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.openFromMore(main, R.id.button_settings);
        // The settings fragment is looked up by its container id and must be both present and
        // added.
        Fragment settings = main.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_container);
        assertNotNull(settings);
        assertTrue(settings.isAdded());
    }

    @Test
    public void moreTabAboutButtonLoadsTheAboutPageInTheWebViewer() throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.openFromMore(main, R.id.button_about);
        // The web viewer is searched for through the whole window hierarchy, so it is found
        // wherever it sits in the layout.
        WebViewerLayout web = StartMain.find(main.getWindow().getDecorView(), WebViewerLayout.class);
        assertNotNull(web);
        // The last URL the shadow loaded must be the app's about URL resource.
        assertEquals(main.getString(R.string.url_about), shadowOf(web).getLastLoadedUrl());
        // the toolbar's back arrow shows on the screen's fill
        assertTrue(ColorUtils.calculateContrast(((GradientDrawable) ((Toolbar) ((ViewGroup) web.getParent()).getChildAt(0)).getNavigationIcon()).getColor().getDefaultColor(),
                ((ColorDrawable) ((View) web.getParent()).getBackground()).getColor()) >= 2);
    }
}
