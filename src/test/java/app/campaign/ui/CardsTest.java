package app.campaign.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor;
import com.evsanor.pressreader.android.reading.seltanix.views.PageSetView;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import app.StartMain;
import app.viewcontroller.ArticleViewController;
import app.article.util.ArticleUtils;
import app.core.ResourceIds2;
import app.feed.home.FeedSourcesTest;
import app.notify.ServiceRegistry;
import app.opinion.Opinion;
import stubserver.FeedApi;
import stubserver.StubServer;

/** The cards of the feeds: the opinion card at the top of an opinion's feed, with its support button; page-set, favourite and campaign gift cards; an article card's tap, share and comment controls. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    static NativePelriDor flows(Main main) {
        Router router = main.router;
        return StartMain.find(StartMain.top(router).getView(), NativePelriDor.class);
    }

    /** The news feed, with opinion 7201 chosen in it. */
    static Main openOpinionFeed() throws Exception {
        Main main = (Main) StartMain.launch("forceOpenViewController=NewsfeedViewController");
        JsonObject json = new JsonObject();
        json.addProperty("Id", 7201);
        json.addProperty("WebName", "opinion-7201");
        flows(main).onCollectionSelected(new Opinion(json));
        StartMain.settle(3000);
        return main;
    }

    @Test
    public void opinionChosenInTheFeedOpensItsFeedWithTheOpinionCard() throws Exception {
        Main main = openOpinionFeed();
        List<String> texts = FeedSourcesTest.shown(main);
        // the card: the opinion's text and its followers; then the opinion's article
        assertTrue(texts.toString(), texts.contains("The early reopening shows what a well planned repair can do."));
        assertEquals("1001", FeedSourcesTest.articleIds(main).get(0));
        // one follower (Ann); supporting the opinion makes the reader the second
        TextView count = main.findViewById(ResourceIds2.opinion_count);
        assertEquals("1", count.getText().toString());
        assertTrue(count.getWidth() > 0);
        StartMain.tap(main.findViewById(ResourceIds2.opinion_btn_support));
        StartMain.settle(1500);
        assertEquals("2", count.getText().toString());
    }

    @Test
    public void relatedOpinionOnTheCardOpensThatOpinionsFeed() throws Exception {
        Main main = openOpinionFeed();
        // the author's other opinion is listed as related; its row opens its own feed on top
        ViewGroup related = main.findViewById(ResourceIds2.related_list);
        StartMain.tap(related.getChildAt(0));
        StartMain.settle(3000);
        assertEquals(3, flows(main).flows.size());
        assertTrue(FeedSourcesTest.shown(main).contains("A strong year, but mostly thanks to two sectors."));
        assertEquals("1012", FeedSourcesTest.articleIds(main).get(0));
    }

    /** Runs the main looper a bounded time, frames only as its clock moves: the favourite card's cover pans without end. */
    static void run(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void favouriteCardOnTheHomeFeedAddsItsPublicationToTheReadersFavourites() throws Exception {
        Main main = (Main) StartMain.launch(null);
        FeedApi.favouriteCards(StubServer.current().data).add("hwkd");
        ShadowChoreographer.setPaused(true);
        FeedSourcesTest.openFeed(main);
        run(4000);
        TextView text = main.findViewById(ResourceIds2.favoriteText);
        assertEquals("Add to my publications", text.getText().toString());
        StartMain.tap(main.findViewById(ResourceIds2.favorite));
        run(3000);
        assertEquals("In my publications", text.getText().toString());
        assertTrue(StubServer.current().data.accountForToken(ArticleUtils.getAuthToken(ServiceRegistry.getDefaultService())).favorites.contains("hwkd"));
    }

    @Test
    public void favouriteCardIgnoresATapOnACoverWhileItsListChanges() throws Exception {
        Main main = (Main) StartMain.launch(null);
        FeedApi.favouriteCards(StubServer.current().data).add("hwkd");
        ShadowChoreographer.setPaused(true);
        FeedSourcesTest.openFeed(main);
        run(4000);
        RecyclerView list = main.findViewById(ResourceIds2.newspaperListView);
        Object feed = StartMain.top(main.router);
        // new data is announced and the cover is tapped before the list lays out again
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(0).performClick();
        run(1000);
        assertEquals(feed, StartMain.top(main.router));
    }

    @Test
    public void giftCardOnTheHomeFeedClaimsItsIssueIntoTheReadersLibrary() throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.signInTheSampleUser(main);
        FeedApi.campaignCards(StubServer.current().data).add("7");
        FeedSourcesTest.openFeed(main);
        TextView text = main.findViewById(ResourceIds2.text);
        assertEquals("A gift from The Daily Harbour", text.getText().toString());
        View open = main.findViewById(ResourceIds2.open_button);
        StartMain.tap(open);
        StartMain.settle(3000);
        // the gift is allocated and redeemed: the issue is in the reader's library, the card's offer is taken
        assertEquals(View.GONE, open.getVisibility());
        assertTrue(StubServer.current().data.accountForToken(ArticleUtils.getAuthToken(ServiceRegistry.getDefaultService())).library.stream()
                .anyMatch(m -> m.cid.equals("dhar") && m.date.equals("2026-12-15")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the caption's lines are measured with the real font
    public void pageSetSharedOnTheHomeFeedShowsItsOwnerAndItsPages() throws Exception {
        Main main = (Main) StartMain.launch("forceOpenViewController=NewsfeedViewController");
        TextView owner = main.findViewById(ResourceIds2.owner);
        assertEquals("tomvale", owner.getText().toString());
        PageSetView pages = main.findViewById(ResourceIds2.pages_frame);
        assertEquals(2, ((RecyclerView) pages.getChildAt(0)).getAdapter().getItemCount());
        // the caption's second line, the issue's date, gets a whole line's height in its card
        TextView date = pages.findViewById(ResourceIds2.issue_date);
        assertTrue(date.getHeight() + " < " + date.getLineHeight(), date.getHeight() >= date.getLineHeight());
    }

    @Test
    public void articleCardOpensItsMenuSharesItsLinkAndOpensTheArticleForComments() throws Exception {
        Main main = (Main) StartMain.launch("forceOpenViewController=NewsfeedViewController");
        // a tap on the card itself opens the article's menu
        View share = main.findViewById(app.core.R.id.share_button);
        // the card's menu button shows its image
        assertNotNull(((ImageView) ((View) share.getParent()).findViewById(app.core.R.id.more)).getDrawable());
        StartMain.tap((View) share.getParent().getParent());
        StartMain.settle(1500);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // share: the chooser gets the article's direct link from the server
        StartMain.tap(share);
        StartMain.settle(1500);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String id = FeedSourcesTest.articleIds(main).get(0);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/a/" + id));
        // comment: the article opens on top of the feed
        StartMain.tap(main.findViewById(app.core.R.id.article_comments));
        StartMain.settle(2000);
        assertTrue(StartMain.top(main.router) instanceof ArticleViewController);
    }
}
