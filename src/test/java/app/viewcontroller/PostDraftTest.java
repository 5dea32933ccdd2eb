package app.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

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
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ((EditText) content.getChildAt(0)).setText("Written on the ferry");
        StartMain.tap(main.findViewById(R.id.btn_post));
        StartMain.settle(1000);
        assertNotEquals("Written on the ferry", PostEditorTest.title(UiApi.POSTS.get("usr:1001").get("post-1")).get("text"));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartMain.settle(8000);
        assertEquals("Written on the ferry", PostEditorTest.title(UiApi.POSTS.get("usr:1001").get("post-1")).get("text"));
        assertEquals(true, UiApi.POSTS.get("usr:1001").get("post-1").get("published"));
    }
}
