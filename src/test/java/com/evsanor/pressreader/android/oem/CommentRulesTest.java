package com.evsanor.pressreader.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.StartMain;
import app.collections.adapter.CommentThreadAdapter;
import app.core.ResourceIds2;
import app.di.providers.PressApp;
import app.library.model.ArticleComments;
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
        StartMain.tap(main.findViewById(ResourceIds2.tools_comment_icon));
        StartMain.settle(2000);
        View thread = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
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
        Main main = ArticleReaderTest.openArticle("1001");
        StartMain.tap(main.findViewById(ResourceIds2.tools_comment_icon));
        StartMain.settle(2000);
        View thread = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) thread.findViewById(ResourceIds2.vote_up).getParent()).performClick();
        StartMain.settle(2000);
        assertTrue(ArticleReaderTest.popupTexts().toString(), ArticleReaderTest.popupTexts().contains("Bump it (5)"));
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
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        thread.findViewById(ResourceIds2.add_comment).performClick();
        StartMain.settle(2000);
        ArticleComments posts = ((CommentThreadAdapter) ((RecyclerView) thread.findViewById(ResourceIds2.scroll_container)).getAdapter()).thread;
        assertEquals("Sent from the tunnel.", posts.getFlatPost(posts.getFlatCount() - 1).text);
        try (Cursor c = PressApp.instance.nodeSource.getDatabase().rawQuery("SELECT action_type FROM offline_actions", null)) {
            assertEquals(1, c.getCount());
        }
    }
}
