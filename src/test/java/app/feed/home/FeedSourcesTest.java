package app.feed.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;

import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor;
import com.evsanor.pressreader.android.view.ButtonEx;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.StartMain;
import app.core.ResourceIds2;
import app.di.providers.PressApp;
import i.a.a.a.d.a.pagelayout.ItemBase;
import seltanix.blocks.ArticleBlock;
import stubserver.StubServer;

/** The feeds the news feed screen shows (home, latest news, a profile), opened through Main. */
@RunWith(RobolectricTestRunner.class)
public class FeedSourcesTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The texts of the screen on top of Main's router. */
    public static List<String> shown(Main main) {
        Router router = main.router;
        View view = StartMain.top(router).getView();
        return StartMain.texts(view);
    }

    /** The ids of the articles in the feed on top of Main's router, in feed order. */
    public static List<String> articleIds(Main main) {
        Router router = main.router;
        View view = StartMain.top(router).getView();
        NativePelriDor flows = StartMain.find(view, NativePelriDor.class);
        List<String> ids = new ArrayList<>();
        for (ItemBase item : flows.getAdapter().items) {
            if (item.source instanceof ArticleBlock) ids.add(((ArticleBlock) item.source).article.getId());
        }
        return ids;
    }

    /** Main gets a new intent for the news feed screen with the given extras (key, value, ...). */
    public static void openFeed(Main main, String... extras) throws Exception {
        Intent intent = new Intent().putExtra("forceOpenViewController", "NewsfeedViewController");
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ClassParameter.from(Intent.class, intent));
        StartMain.settle(3000);
    }

    @Test
    public void homeFeedShowsTheServersPageAndKeepsItForOffline() throws Exception {
        Main main = (Main) StartMain.launch("forceOpenViewController=NewsfeedViewController");
        assertTrue(shown(main).contains("Traffic returns to the east crossing a week early"));
        // the page's token is kept for the next start, its items in the offline cache
        assertEquals("o20", PressApp.instance.getSettings().prefs.getString("last_home_feed_token", null));
        File cache = RuntimeEnvironment.getApplication().getFileStreamPath("homefeed_cache");
        assertTrue(cache.length() > 0);
        // the page asked for from that token is empty: the feed ends there, each article once
        assertTrue(StartMain.find(StartMain.top(main.router).getView(), NativePelriDor.class).getAdapter().provider.isEndReached());
        assertEquals(20, new HashSet<>(articleIds(main)).size());
    }

    @Test
    public void homeFeedShowsThePageOverAnEmptyCacheFile() throws Exception {
        // a cache file left empty by an earlier write that was cut off
        RuntimeEnvironment.getApplication().getFileStreamPath("homefeed_cache").createNewFile();
        Main main = (Main) StartMain.launch("forceOpenViewController=NewsfeedViewController");
        assertTrue(shown(main).contains("Traffic returns to the east crossing a week early"));
    }

    @Test
    public void latestNewsFeedShowsTheNewestArticles() throws Exception {
        Main main = (Main) StartMain.launch(null);
        openFeed(main, "mode", "Bookmarks");
        assertTrue(shown(main).toString(), shown(main).contains("Traffic returns to the east crossing a week early"));
    }

    @Test
    public void profileFeedShowsTheArticlesTheUserCommentedOn() throws Exception {
        Main main = (Main) StartMain.launch(null);
        openFeed(main, "profileId", "tomvale");
        // the channel header, then the articles the user commented on
        assertTrue(shown(main).contains("tomvale"));
        List<String> ids = articleIds(main);
        assertTrue(ids.toString(), ids.contains("1008"));
        assertFalse(ids.contains("1003"));
    }

    @Test
    public void collectionOnAProfilesCardOpensTheCollectionsItems() throws Exception {
        Main main = (Main) StartMain.launch(null);
        openFeed(main, "profileId", "annreader");
        StartMain.tapText(main, "Harbour stories");
        StartMain.settle(3000);
        assertEquals("[1003]", articleIds(main).toString());
    }

    @Test
    public void followOnAProfilesHeaderFollowsItsUser() throws Exception {
        StartMain.signedInEarlier();
        Main main = (Main) StartMain.launch(null);
        openFeed(main, "profileId", "tomvale");
        ButtonEx follow = StartMain.top(main.router).getView().findViewById(ResourceIds2.follow);
        assertEquals("Follow", follow.textView.getText().toString());
        StartMain.tap(follow);
        StartMain.settle(2000);
        // the server's answer ends the progress and shows the new state
        assertEquals("Following", follow.textView.getText().toString());
        assertTrue(follow.isEnabled());
    }
}
