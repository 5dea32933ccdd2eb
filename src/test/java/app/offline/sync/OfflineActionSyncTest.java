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

import com.evsanor.pressreader.android.core.Service;

import app.StartMain;
import app.core.ResourceIds2;
import app.di.providers.PressApp;
import app.feed.net.HttpRequestHelper;
import app.offline.sync.action.IssueCursor;
import stubserver.ArticleApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineActionSyncTest {

    /** A vote cast offline is stored, found again for the same article and loaded for the replay. */
    @Test
    public void offlineVoteIsStoredAndFoundForReplay() throws Exception {
        // A fresh install has no account: the device registers with the server stand-in first.
        HttpRequestHelper.serverUrls.put("Productive", StubServer.start(0).servicesUrl());
        Service service = PressApp.instance.getServiceRegistrar().registerCurrentDevice();
        StubServer.stop();
        assertTrue(OfflineActionSync.insertAction(service, new IssueCursor("1001", 1)) > 0);

        IssueCursor stored = (IssueCursor) OfflineActionSync.findAction(new IssueCursor("1001", -1), service);
        assertEquals(1, stored.getVote());
        assertEquals(1, OfflineActionSync.loadActions(service, 0).size());
        assertTrue(OfflineActionSync.loadActions(service, 3).isEmpty());
    }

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
