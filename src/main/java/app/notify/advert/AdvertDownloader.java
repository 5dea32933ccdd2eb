/*
 * Downloads the advertisement files named in a library item's advert entry into the item's local
 * bag files: up to six URLs, three standard and three newsstand. A synchronized set of issue keys
 * stops two runs for the same issue from overlapping. The async variant queues the work on the
 * shared task runner and calls back afterwards. downloadFile streams a URL to disk and keeps an
 * existing file unless told to overwrite it.
 */
package app.notify.advert;

import app.notify.TaskExecutor;
import app.library.item.LibraryItem;
import app.util.io.IoUtils;
import app.util.text.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AdvertDownloader
{
    /**
     * Shared instance that the async task calls into.
     */
    public static AdvertDownloader INSTANCE = new AdvertDownloader();

    /**
     * Issue keys currently downloading. A false result from add is what rejects a second
     * concurrent run for the same key.
     */
    public Set<String> activeDownloads = Collections.synchronizedSet(new HashSet<>());

    public interface DownloadCallback {
        void onDownloaded();
    }

    /**
     * Returns false when the key is already active or the item has no entry. Otherwise it returns
     * true, even if some files were skipped or failed, because the results of downloadFile are not
     * checked.
     */
    public boolean downloadAdvertisement(LibraryItem item)
    {
        if (!activeDownloads.add(item.issueKey))
            return false;

        AdvertEntry entry = item.advertEntry;
        // The key was just added, so it must be removed before the early return, or this issue
        // could never be downloaded again.
        if (entry == null) {
            activeDownloads.remove(item.issueKey);
            return false;
        }
        if (entry.hasUrl())
        {
            File destination = item.getAdvertisementBagFile();
            String url = entry.url;
            // overwrite is false for every file here, so files already on disk are kept and not
            // fetched again.
            downloadFile(destination, url, false);
        }
        if (entry.hasAdviseUrl()) {
            File destination = item.getAdviceBagFile();
            String url = entry.adviseUrl;
            downloadFile(destination, url, false);
        }

        if (!StringUtils.isEmpty(entry.unreadUrl))
        {
            File destination = item.getAdvertisementUnreadBagFile();
            String url = entry.unreadUrl;
            downloadFile(destination, url, false);
        }

        if (entry.hasUrlNewstand())
        {
            File destination = item.getAdvertisementNewstandBagFile();
            String url = entry.urlNewstand;
            downloadFile(destination, url, false);
        }

        if (entry.hasAdviceUrlNewstand())
        {
            File destination = item.getNewstandAdviceBagFile();
            String url = entry.adviceUrlNewstand;
            downloadFile(destination, url, false);
        }

        if (entry.hasUnreadUrlNewstand())
        {
            File destination = item.getAdvertisementNewstandUnreadBagFile();
            String url = entry.unreadUrlNewstand;
            downloadFile(destination, url, false);
        }

        // The key is cleared once the fetches are done, so a later call can run again.
        activeDownloads.remove(item.issueKey);
        System.out.println(new StringBuilder(":::::::::: advertisement display is downloaded for ").append(item.title).toString());
        return true;
    }

    /**
     * Returns false if the file exists (unless overwrite is set) or the URL is malformed.
     * Otherwise it returns true once the whole file is written; a failed transfer removes the
     * partial file and returns false.
     */
    public boolean downloadFile(File destination, String sourceUrl, boolean overwrite) {
        // An existing file is kept and the method reports false, so callers cannot tell "already
        // there" from "failed".
        if (destination.exists() && !overwrite)
            return false;

        URL source;
        try {
            source = new URL(sourceUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
        ReadableByteChannel rbc = null;
        FileOutputStream fos = null;
        try {
            rbc = Channels.newChannel(source.openStream());
            fos = new FileOutputStream(destination);
            FileChannel fch = fos.getChannel();
            // Copies at most 16384 bytes per pass. flip switches the buffer to reading for the
            // write, and clear resets it for the next read, until read returns -1 at end of
            // stream.
            ByteBuffer buffer = ByteBuffer.allocate(16384);
            for (;;)
            {
                int read = rbc.read(buffer);
                if (read == -1)
                    break;
                buffer.flip();
                fch.write(buffer);
                buffer.clear();
            }
            buffer.flip();
        } catch (IOException e) {
            e.printStackTrace();
            // fos is set only after the file was opened, so a failure before that point has
            // created nothing to delete.
            if (fos != null)
                destination.delete();
            return false;
        } finally {
            // Both channels are closed on every path, including early returns and exceptions.
            IoUtils.closeQuietly(rbc);
            IoUtils.closeQuietly(fos);
        }
        return true;
    }

    public void downloadAdvertisementAsync(LibraryItem item, final DownloadCallback callback) {
        // Quick skip for a key already running. The real guard is the add inside
        // downloadAdvertisement.
        if (activeDownloads.contains(item.issueKey))
            return;

        TaskExecutor.sharedRunner.execute(new TaskExecutor.CancellableTask(new StringBuilder("Download advertisement for : ").append(item.getId()).toString()) {

            @Override
            public void run()
            {
                AdvertDownloader.INSTANCE.downloadAdvertisement(item);
                // The callback runs on the runner's thread after every attempt, even when
                // downloadAdvertisement returned false.
                if (callback != null)
                    callback.onDownloaded();
            }
        });

    }
}
