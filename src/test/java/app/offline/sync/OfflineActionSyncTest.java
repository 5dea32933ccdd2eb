/*
 * Checks the offline action queue. A vote is made on an article while the activity is set offline,
 * and the stub server must hold no vote for it yet. After the activity is back online and has
 * waited, the server must hold exactly one vote, with value 1.
 */
package app.offline.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evsanor.pressreader.android.oem.ArticleReaderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.StartMain;
import app.core.ResourceIds2;
import stubserver.ArticleApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineActionSyncTest {

    /** A bump given to an article while offline reaches the server once the phone is connected again. */
    @Test
    public void offlineVoteIsSentWhenTheConnectionIsBack() throws Exception {
        Activity main = ArticleReaderTest.openArticle("1002");
        StartMain.setOnline(main, false);
        StartMain.tap(main.findViewById(ResourceIds2.vote_up));
        StartMain.settle(1000);
        assertTrue(ArticleApi.votes(StubServer.current().data, "1002").isEmpty());
        StartMain.setOnline(main, true);
        // The long wait gives the queued vote time to be sent once the connection is back.
        StartMain.settle(8000);
        // The server is stopped in finally because this class has no @After method to stop it.
        try {
            assertEquals("[1]", ArticleApi.votes(StubServer.current().data, "1002").values().toString());
        } finally {
            StubServer.stop();
        }
    }
}
