/*
 * Edits the sample user's own post while the app is offline and taps Post. It checks that the stub
 * server's stored title did not change. After the connection comes back and the test waits, it
 * checks that the new title is stored and the post is marked published. It reuses PostEditorTest's
 * helpers to open the editor and to read the title map of a post.
 */
package app.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.ViewGroup;
import android.widget.EditText;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.StartMain;
import stubserver.StubServer;
import stubserver.UiApi;

/**
 * Part "article", user posts and drafts (DraftRepository): a post published while offline is kept
 * as the draft and published once the connection is back (OfflineActionSync).
 */
@RunWith(RobolectricTestRunner.class)
public class PostDraftTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void postPublishedOfflineIsKeptAsDraftAndSentWhenOnline() throws Exception {
        Main main = (Main) StartMain.launch(null);
        ViewGroup content = PostEditorTest.editorOfTheOwnPost(main);
        // The app goes offline only after the editor is open, so the post was loaded while online.
        StartMain.setOnline(main, false);
        ((EditText) content.getChildAt(0)).setText("Written on the ferry");
        StartMain.tap(main.findViewById(R.id.btn_post));
        StartMain.settle(1000);
        // Only inequality is checked, because the stored text from before the edit is not captured
        // here.
        assertNotEquals("Written on the ferry", PostEditorTest.title(UiApi.POSTS.get("usr:1001").get("post-1")).get("text"));
        StartMain.setOnline(main, true);
        // The 8 second wait, longer than the others, leaves time for the kept draft to be sent
        // once the connection returns.
        StartMain.settle(8000);
        assertEquals("Written on the ferry", PostEditorTest.title(UiApi.POSTS.get("usr:1001").get("post-1")).get("text"));
        // published is compared with Boolean true, so a missing key or a string value fails.
        assertEquals(true, UiApi.POSTS.get("usr:1001").get("post-1").get("published"));
    }
}
