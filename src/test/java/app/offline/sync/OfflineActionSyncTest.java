package app.offline.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evsanor.pressreader.android.core.Service;

import app.di.providers.PressApp;
import app.feed.net.HttpRequestHelper;
import app.offline.sync.action.IssueCursor;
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
}
