package com.evsanor.pressreader.android.deeplinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.oem.Main;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.StartMain;
import app.catalog.CatalogUpdater;
import app.notify.ServiceRegistry;
import app.R;
import app.publications.hub2.HubIssueListTest;
import app.publications.hub2.IssueListController;
import app.viewcontroller.ArticleViewController;
import stubserver.StubServer;
import stubserver.UiApi;

/**
 * Deep links (part ui, job 1) as Android delivers them: a VIEW link resolves through the manifest's filter
 * to DeepLinkActivity, whose answer Main opens, started cold by it or running (onNewIntent).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DeepLinkActivityTest {

    interface Check {
        void on(Main main) throws Exception;
    }

    /** Each link, what Main shows for it, and whether that screen goes on the dialog router. */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> links() {
        return Arrays.asList(
                new Object[]{"https://www.example.com/catalog/ca", false, (Check) main -> {
                    IssueListController list = (IssueListController) StartMain.top(HubIssueListTest.hubStack(main));
                    assertEquals("Canada", list.viewModel.getFilter().title);
                }},
                new Object[]{"https://open.example/sign-in?user-name=reader@example.com", true, (Check) main ->
                        assertEquals("reader@example.com", ((EditText) main.findViewById(R.id.authorization_user_name_edit)).getText().toString())},
                new Object[]{"https://open.example/order?cid=dhar&date=2026-12-14", true, (Check) main -> {
                    Controller order = StartMain.top(main.dialogRouter);
                    assertEquals("dhar", order.getArgs().getString("new_order_cid"));
                    assertEquals("20261214", order.getArgs().getString("new_order_date"));
                }},
                new Object[]{"https://www.example.com/?article_id=1011", true, (Check) main ->
                        assertEquals("1011", ((ArticleViewController) StartMain.top(main.dialogRouter)).article.id)},
                new Object[]{"https://open.example/?jwt=gift-token-1", false, (Check) main -> {
                    assertEquals(Arrays.asList("gift-token-1"), UiApi.GIFTED.values().iterator().next());
                    atStart(main);
                }},
                new Object[]{"https://open.example/no-such-screen", false, (Check) DeepLinkActivityTest::atStart});
    }

    private final String link;
    private final boolean onDialogRouter;
    private final Check check;

    public DeepLinkActivityTest(String link, boolean onDialogRouter, Check check) {
        this.link = link;
        this.onDialogRouter = onDialogRouter;
        this.check = check;
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void opensFromAColdStart() throws Exception {
        // A link to a screen on the dialog router comes on the app's first start (no account, no catalog yet).
        if (onDialogRouter) StubServer.start(0); else StartMain.signedInEarlier();
        Intent intent = follow(link);
        if (!onDialogRouter) {
            // The earlier session's catalog is in (Main reads a catalog link's filters once, from the catalog as it is; README).
            CatalogUpdater catalog = CatalogUpdater.getCatalog(ServiceRegistry.getDefaultService());
            for (int i = 0; i < 300 && (catalog.isEmpty() || catalog.isLoading); i++) StartMain.settle(100);
        }
        Main main = (Main) StartMain.launchWith(intent);
        if (onDialogRouter) {
            // Main gets the link; its splash closes on the home screen and tab bar and pops the dialog router (README).
            assertEquals(link, intent.getDataString());
            for (int i = 0; i < 300 && main.navigationBar.getVisibility() != View.VISIBLE; i++) StartMain.settle(100);
            assertEquals(View.VISIBLE, main.navigationBar.getVisibility());
            atStart(main);
        } else {
            check.on(main);
        }
    }

    @Test
    public void opensInTheRunningApp() throws Exception {
        Main main = (Main) StartMain.launch(null);
        Intent intent = follow(link);
        // What makes Android hand the intent to the running Main instead of starting another.
        assertEquals(main.getComponentName(), intent.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
        StartMain.settle(3000);
        check.on(main);
    }

    /** Follows the link as Android does (the manifest's filter picks the activity) and gives what that activity started. */
    static Intent follow(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo entry = app.getPackageManager().resolveActivity(view, 0);
        Activity activity = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), view).setup().get();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) StartMain.settle(100);
        assertTrue(activity.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    /** Main shows its start: the first screen alone, nothing over it. */
    static void atStart(Main main) {
        assertEquals(1, main.router.getBackstackSize());
        assertEquals(1, main.dialogRouter.getBackstackSize());
    }
}
