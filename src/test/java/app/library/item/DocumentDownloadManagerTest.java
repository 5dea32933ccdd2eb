package app.library.item;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.notify.TaskExecutor;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DocumentDownloadManagerTest {

    /** The stand-in's licence URL refuses: the item's queued download is cancelled, no files are fetched. */
    @Test
    public void refusedActivationCancelsTheDownload() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            LibraryItem item = new LibraryItem();
            item.issueId = "dhar2026121500000002001001";
            item.stateFlags.set(2);
            item.baseUrls.add(server.servicesUrl().replace("services/", "licence/GetLicense?issue=" + item.issueId));
            DocumentDownloadManager manager = new DocumentDownloadManager(item, TaskExecutor.sharedRunner);

            // A refusal still parses: the answer is taken, only the download is cancelled.
            assertTrue(manager.requestActivation(true));
            assertFalse(item.hasDownloadFlag());
            assertTrue(manager.firstPageTask.urls.isEmpty());
        } finally {
            StubServer.stop();
        }
    }
}
