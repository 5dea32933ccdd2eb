/*
 * Zips the log file that Logger.init set up into "logs.zip" in the same directory, as a single
 * entry named after the log, and returns the zip. It throws when Logger has no log file yet or the
 * file does not exist.
 */
package app.notify.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.notify.log.Logger;

/**
 * Packs the app's log file into a zip next to it, for the feedback e-mail.
 */
public class LogPacker implements Callable<File> {

    @Override
    public File call() throws Exception {
        File log = Logger.getLogFile();
        if (log == null || !log.exists()) {
            throw new IllegalStateException("No log to send");
        }
        // FileOutputStream truncates, so each call replaces the previous zip.
        File zip = new File(log.getParentFile(), "logs.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
             InputStream in = new FileInputStream(log)) {
            out.putNextEntry(new ZipEntry(log.getName()));
            byte[] buffer = new byte[8192];
            // Copies in 8 KiB chunks until read reports end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.closeEntry();
        }
        return zip;
    }
}
