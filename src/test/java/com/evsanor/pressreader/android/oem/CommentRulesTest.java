package com.evsanor.pressreader.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.StartMain;
import app.collections.adapter.CommentThreadAdapter;
import app.core.ResourceIds2;
import app.di.providers.PressApp;
import app.library.model.ArticleComments;
import app.publications.flow.ItemListDialog;
import stubserver.FeedApi;
import stubserver.StubServer;

/**
 * Part "article": the article's comment thread (CommentsThreadView, AddCommentView): a vote on a
 * comment; a new comment, whose POST waits for some text; online it goes to the server, offline it is
 * queued and shown at once.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentRulesTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Opens the article's thread from its comment tool and the composer from NEW COMMENT. */
    private static View openComposer(Main main, String text) throws Exception {
        View thread = ArticleReaderTest.openThread(main);
        TextView post = thread.findViewById(ResourceIds2.add_comment);
        post.performClick();
        StartMain.settle(500);
        assertFalse(post.isEnabled());
        ((TextView) thread.findViewById(ResourceIds2.comment_text)).setText(text);
        StartMain.settle(300);
        assertTrue(post.isEnabled());
        return thread;
    }

    @Test
    public void bumpingACommentCountsTheVote() throws Exception {
        View thread = ArticleReaderTest.openThread(ArticleReaderTest.openArticle("1001"));
        ((View) thread.findViewById(ResourceIds2.vote_up).getParent()).performClick();
        StartMain.settle(2000);
        assertTrue(ArticleReaderTest.popupTexts().toString(), ArticleReaderTest.popupTexts().contains("Bump it (5)"));
        // the comment's "Dump it (0)", in the colour of votes not given, against the comment's fill
        View comment = thread.findViewById(ResourceIds2.comment_layout);
        int dump = ((TextView) comment.findViewById(ResourceIds2.vote_down_count)).getCurrentTextColor();
        assertTrue(ColorUtils.calculateContrast(dump, ((ColorDrawable) comment.getBackground()).getColor()) >= 3);
    }

    @Test
    public void newCommentIsPostedOnceItHasText() throws Exception {
        Main main = ArticleReaderTest.openArticle("1002");
        View thread = openComposer(main, "Snow tyres on already.");
        thread.findViewById(ResourceIds2.add_comment).performClick();
        StartMain.settle(3000);
        assertTrue(ArticleReaderTest.popupTexts().toString(), ArticleReaderTest.popupTexts().contains("Snow tyres on already."));
    }

    @Test
    public void commentPostedOfflineIsQueuedAndShown() throws Exception {
        Main main = ArticleReaderTest.openArticle("1001");
        View thread = openComposer(main, "Sent from the tunnel.");
        StartMain.setOnline(main, false);
        thread.findViewById(ResourceIds2.add_comment).performClick();
        StartMain.settle(2000);
        ArticleComments posts = ((CommentThreadAdapter) ((RecyclerView) thread.findViewById(ResourceIds2.scroll_container)).getAdapter()).thread;
        assertEquals("Sent from the tunnel.", posts.getFlatPost(posts.getFlatCount() - 1).text);
        try (Cursor c = PressApp.instance.nodeSource.getDatabase().rawQuery("SELECT action_type FROM offline_actions", null)) {
            assertEquals(1, c.getCount());
        }
        // Back online, the queued comment is posted (OfflineActionSync).
        StartMain.setOnline(main, true);
        for (int i = 0; i < 40 && !FeedApi.commentTexts(StubServer.current().data, "1001").contains("Sent from the tunnel."); i++) StartMain.settle(200);
        assertTrue(FeedApi.commentTexts(StubServer.current().data, "1001").contains("Sent from the tunnel."));
    }

    /** The signed-in author's own comment: its menu's "Delete comment", confirmed, deletes it on the server and in the thread. */
    @Test
    public void ownCommentIsDeletedFromItsMenu() throws Exception {
        String own = deleteOwnComment(false);
        assertFalse(ArticleReaderTest.popupTexts().toString(), ArticleReaderTest.popupTexts().contains(own));
        assertFalse(FeedApi.commentTexts(StubServer.current().data, "1001").contains(own));
    }

    /** Deleted offline, the comment leaves the thread at once and the server once the phone is connected again. */
    @Test
    public void ownCommentDeletedOfflineIsDeletedOnTheServerWhenBackOnline() throws Exception {
        String own = deleteOwnComment(true);
        assertFalse(ArticleReaderTest.popupTexts().contains(own));
        assertTrue(FeedApi.commentTexts(StubServer.current().data, "1001").contains(own));
        StartMain.setOnline(RuntimeEnvironment.getApplication(), true);
        for (int i = 0; i < 40 && FeedApi.commentTexts(StubServer.current().data, "1001").contains(own); i++) StartMain.settle(200);
        assertFalse(FeedApi.commentTexts(StubServer.current().data, "1001").contains(own));
    }

    /** Signs the sample user in, opens article 1001's thread (then goes offline if asked) and deletes the user's own comment from its menu. */
    private static String deleteOwnComment(boolean offline) throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.signInTheSampleUser(main);
        View thread = ArticleReaderTest.openThread(ArticleReaderTest.openArticle(main, "1001"));
        if (offline) StartMain.setOnline(main, false);
        RecyclerView list = thread.findViewById(ResourceIds2.scroll_container);
        String own = "Finally. The detour added twenty minutes to my commute.";
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartMain.texts(list.getChildAt(i)).contains(own)) list.getChildAt(i).findViewById(ResourceIds2.context_menu).performClick();
        }
        ItemListDialog menu = (ItemListDialog) ShadowDialog.getLatestDialog();
        int row = java.util.Arrays.asList(menu.labels).indexOf(main.getString(app.core.StringResourceIds.delete_comment));
        assertTrue(java.util.Arrays.toString(menu.labels), row >= 0);
        menu.listView.performItemClick(null, row, row);
        StartMain.settle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartMain.settle(2000);
        return own;
    }
}
