package app.resource.download;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.StartMain;
import stubserver.StubServer;

/** Part "library": web resource bundles (ResourceUrlDownloader), fetched when Main starts. */
@RunWith(RobolectricTestRunner.class)
public class ResourceBundlesTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * The server names the online-view-files bundle; once the device has its account (the first
     * start registers it), the next start of Main downloads and unpacks the bundle.
     */
    @Test
    public void startDownloadsTheBundlesTheServerNames() throws Exception {
        StartMain.launch(null);
        StartMain.launch(null);
        assertTrue(ResourceEntry.ONLINE_VIEW_FILES.isDownloaded());
    }
}
