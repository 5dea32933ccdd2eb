package app.offline.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.StartMain;
import app.core.ResourceIds2;
import stubserver.ArticleApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineActionSyncTest {

    /** A bump given to an article while offline reaches the server once the phone is connected again. */
    @Test
    public void offlineVoteIsSentWhenTheConnectionIsBack() throws Exception {
        Activity main = StartMain.launch(null);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
                new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?article_id=1002")));
        StartMain.settle(3000);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        StartMain.tap(main.findViewById(ResourceIds2.vote_up));
        StartMain.settle(1000);
        assertTrue(ArticleApi.votes(StubServer.current().data, "1002").isEmpty());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartMain.settle(8000);
        try {
            assertEquals("[1]", ArticleApi.votes(StubServer.current().data, "1002").values().toString());
        } finally {
            StubServer.stop();
        }
    }
}
