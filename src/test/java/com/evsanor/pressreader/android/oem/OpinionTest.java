/*
 * Drives one comment thread through the opinion flow: it opens article 1001's thread, opens the
 * composer, switches to the opinion picker, types an opinion and posts, then reads the opinion
 * shown on the comment. A settle follows each step so that posted view work and stub server
 * replies are done before the next view lookup.
 */
package com.evsanor.pressreader.android.oem;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.StartMain;
import app.core.ResourceIds2;
import stubserver.StubServer;

/** Part "article": an opinion created from the comment composer (AddOpinionView) is put on the comment. */
@RunWith(RobolectricTestRunner.class)
public class OpinionTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void opinionCreatedFromTheComposerIsAttached() throws Exception {
        View thread = ArticleReaderTest.openThread(ArticleReaderTest.openArticle("1001"));
        // The add_comment button does two jobs. Here it opens the composer, whose opinion button
        // is tapped next, and at the end the same button posts.
        thread.findViewById(ResourceIds2.add_comment).performClick();
        StartMain.settle(500);
        thread.findViewById(ResourceIds2.comment_add_opinion).performClick();
        StartMain.settle(1000);
        ((TextView) thread.findViewById(ResourceIds2.opinion_search_text)).setText("Bridges need yearly checks");
        // This settle lets the typed text reach the opinion picker before the post reads it.
        StartMain.settle(1000);
        thread.findViewById(ResourceIds2.add_comment).performClick();
        StartMain.settle(2000);
        // The opinion line must equal the typed text exactly.
        assertEquals("Bridges need yearly checks", ((TextView) thread.findViewById(ResourceIds2.opinion_text)).getText().toString());
    }
}
