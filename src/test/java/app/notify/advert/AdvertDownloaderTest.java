package app.notify.advert;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.helpers.AttributesImpl;

import app.library.item.LibraryItem;
import stubserver.StubServer;

/**
 * Job 6: an issue's advert entry brings its bag and advice images into the issue's folder; a second
 * run keeps the files it already has.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertDownloaderTest {

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void downloadsTheBagsOfTheItemsEntry() throws Exception {
        String img = StubServer.start(0).url() + "img/bag-dhar";
        AttributesImpl attributes = new AttributesImpl();
        attributes.addAttribute("", "cid", "cid", "CDATA", "dhar");
        attributes.addAttribute("", "url", "url", "CDATA", img + "?kind=bag");
        attributes.addAttribute("", "adviseUrl", "adviseUrl", "CDATA", img + "?kind=advice");
        LibraryItem item = new LibraryItem();
        item.issueId = "dhar20240105";
        item.issueKey = "dhar20240105";
        // an item whose entry comes later is fetched once it has one
        assertFalse(AdvertDownloader.INSTANCE.downloadAdvertisement(item));
        item.advertEntry = new AdvertEntry(attributes);

        assertTrue(AdvertDownloader.INSTANCE.downloadAdvertisement(item));
        assertTrue(item.getAdvertisementBagFile().length() > 0);
        assertTrue(item.getAdviceBagFile().length() > 0);
        assertFalse(AdvertDownloader.INSTANCE.downloadFile(item.getAdvertisementBagFile(), img, false));
    }

    /** An entry with a regular and a newsstand advice URL brings each into its own file. */
    @Test
    public void newsstandAdviceGetsItsOwnFile() throws Exception {
        String img = StubServer.start(0).url() + "img/bag-dhar";
        AttributesImpl attributes = new AttributesImpl();
        attributes.addAttribute("", "adviseUrl", "adviseUrl", "CDATA", img + "?kind=advice");
        attributes.addAttribute("", "adviceUrlNewstand", "adviceUrlNewstand", "CDATA", img + "?kind=newsstand");
        LibraryItem item = new LibraryItem();
        item.issueId = "dhar20240106";
        item.issueKey = "dhar20240106";
        item.advertEntry = new AdvertEntry(attributes);
        assertTrue(AdvertDownloader.INSTANCE.downloadAdvertisement(item));
        assertTrue(item.getAdviceBagFile().length() > 0);
        assertTrue(item.getNewstandAdviceBagFile().length() > 0);
    }
}
