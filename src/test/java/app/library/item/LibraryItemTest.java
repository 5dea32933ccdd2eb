package app.library.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryItemTest {

    @Test
    public void readableNeedsBitOneOrBit0x40AndNoRestriction() {
        LibraryItem item = new LibraryItem();
        assertFalse(item.isReadable());
        item.stateFlags.set(0x40);
        assertTrue(item.isReadable());
        assertFalse(item.isDownloaded());
        item.stateFlags.set(1);
        assertTrue(item.isDownloaded());
        item.restricted = true;
        assertFalse(item.isReadable());
        assertFalse(item.isDownloaded());
    }

    @Test
    public void filesLiveInTheIssueFolder() throws Exception {
        File base = Files.createTempDirectory("library").toFile();
        LibraryItem item = new LibraryItem();
        item.issueId = "abc12345";
        // Without a non-empty file directly under base/<id>, the issue folder is base/issues/<id>.
        assertEquals(new File(base, "issues/abc12345"), item.resolveIssueDir(base, true));
        File direct = new File(base, "abc12345");
        direct.mkdirs();
        Files.write(new File(direct, "pages").toPath(), new byte[] {1});
        assertEquals(direct, item.resolveIssueDir(base, false));

        item.externalDir = direct;
        assertEquals(new File(direct, "pages"), item.getPagesDir());
        assertEquals(new File(new File(new File(direct, "cache"), "thumbnail"), ".abc12345_hq_pt_3_w200_h300.jpg"),
                item.getThumbnailFile(true, 3, 200, 300));
        assertFalse(item.isValidZip(new File(direct, "pages")));
    }
}
