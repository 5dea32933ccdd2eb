/*
 * Creates files in the temp and store_thumbnail cache subdirectories with backdated modification
 * times, runs ClearCacheTask once and checks which of them remain.
 */
package app.notify;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

/**
 * Job 4: the start-up clean-up deletes temp and store_thumbnail files older than 7 days and keeps
 * newer ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheTaskTest {

    @Test
    public void removesOnlyFilesOlderThanAWeek() throws IOException {
        // 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms, one day past the week the task keeps.
        long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000;
        File oldTemp = file("temp", "old.tmp", eightDaysAgo);
        File newTemp = file("temp", "new.tmp", System.currentTimeMillis());
        File oldThumb = file("store_thumbnail", "old.png", eightDaysAgo);

        // Run on the test thread, so the assertions see its result.
        new ClearCacheTask("FilesCleaner.cleanFiles()").run();

        assertFalse(oldTemp.exists());
        assertFalse(oldThumb.exists());
        assertTrue(newTemp.exists());
    }

    private static File file(String dir, String name, long modified) throws IOException {
        File file = new File(StorageHelper.getCacheSubdirectory(dir), name);
        // The result of mkdirs is ignored; it is false when the directory already exists.
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        // Backdates the file; if the file system refused, the test would fail here instead of
        // misjudging the clean-up.
        assertTrue(file.setLastModified(modified));
        return file;
    }
}
