/*
 * Static I/O helpers that build on one another. readStream backs every text-read alias. copy moves
 * bytes and backs saveToFile, through which copyFile, moveFile and extractEntries all write.
 * delete and clear call each other to empty and remove a directory tree. Many one-line methods are
 * aliases forwarding to the same implementation. formatSize and encode only format text.
 */
package app.util.io;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import android.net.Uri;

import io.reactivex.CompletableEmitter;

/**
 * Stream, file and zip helpers.
 */
public class IoUtils {

    /**
     * Null is skipped and a failing close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static StringBuilder readStream(InputStream stream) throws IOException {
        StringBuilder sb = new StringBuilder();
        // The try block closes the reader, and with it the given stream, even when reading throws.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            char[] buffer = new char[8192];
            for (int n; (n = reader.read(buffer)) > 0; ) {
                sb.append(buffer, 0, n);
            }
        }
        return sb;
    }

    public static StringBuilder readAll(InputStream stream) throws IOException {
        return readStream(stream);
    }

    public static StringBuilder readFully(InputStream stream) throws IOException {
        return readStream(stream);
    }

    public static StringBuilder readToString(InputStream stream) throws IOException {
        return readStream(stream);
    }

    public static StringBuilder readToBuilder(InputStream stream) throws IOException {
        return readStream(stream);
    }

    public static void writeString(String text, File file) throws IOException {
        // An existing file is overwritten; the writer is closed even on failure.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(text);
        }
    }

    /**
     * Copies in 8 KiB chunks until read returns -1; neither stream is closed or flushed, so the
     * caller owns both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    /** Writes the stream into the file at path (the stream stays open). */
    public static void saveToFile(InputStream in, String path) throws IOException {
        // Opening the output truncates any existing file at path.
        try (OutputStream out = new FileOutputStream(path)) {
            copy(in, out);
        }
    }

    public static void copyToFile(InputStream in, String path) throws IOException {
        saveToFile(in, path);
    }

    public static void copyFile(File source, File destination, boolean overwrite) throws IOException {
        // Fails before touching anything when the destination exists and overwrite is false.
        if (destination.exists() && !overwrite) {
            throw new IOException("File exists: " + destination);
        }
        File parent = destination.getParentFile();
        // The parent is null for a bare relative name. A failed mkdirs is not checked here and
        // only shows when the output file cannot be opened.
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source)) {
            saveToFile(in, destination.getAbsolutePath());
        }
    }

    /** Renames the file, or copies and deletes it when a rename is not possible (other storage). */
    public static void moveFile(File source, File destination, boolean overwrite) throws IOException {
        if (destination.exists() && !overwrite) {
            throw new IOException("File exists: " + destination);
        }
        // Removes an existing destination first so the rename does not run into it.
        if (destination.exists() && overwrite) {
            destination.delete();
        }
        // After a failed rename the file is copied, and the source is deleted only if copyFile did
        // not throw.
        if (!source.renameTo(destination)) {
            copyFile(source, destination, overwrite);
            source.delete();
        }
    }

    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        // Directories are emptied first because File.delete removes only empty ones.
        if (file.isDirectory()) {
            clear(file);
        }
        // Reports only whether this file itself was removed; failures deeper in the tree are not
        // returned.
        return file.delete();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static boolean deleteRecursively(File file) {
        return delete(file);
    }

    /** Deletes everything inside the directory, keeping the directory. */
    public static void clear(File dir) {
        // listFiles gives null for a non-directory or on an I/O error; then nothing is deleted.
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    /** A byte count for people: 512 B, 1.5 KB, 12.0 MB, 1.2 GB. */
    public static String formatSize(long bytes) {
        // Below 1024 the exact count is shown with no decimals.
        if (bytes < 1024) {
            return bytes + " B";
        }
        String units = "KMGT";
        double value = bytes;
        int unit = -1;
        // Divides by 1024 until under 1024 or at T. For example, 1536 becomes 1.5 KB and 12582912
        // becomes 12.0 MB. Beyond the T unit the value keeps growing, such as 2048.0 TB.
        while (value >= 1024 && unit < units.length() - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %sB", value, units.charAt(unit));
    }

    public static String formatFileSize(long bytes) {
        return formatSize(bytes);
    }

    /** Percent-encodes what may not stand in a URL, keeping the URL's own separators. */
    public static String encode(String url) {
        // The second argument lists characters Uri.encode leaves untouched; keeping % stops
        // existing escapes from being encoded again.
        return Uri.encode(url, ":/?&=#%@;+,$!*'()[]~");
    }

    /**
     * Extracts the zip's entries into dir: all of them when names is empty, else only those whose
     * path or file name is listed. With flatten, each file lands in dir by its file name alone.
     * Stops early when the emitter (may be null) is disposed.
     */
    public static void extractEntries(File zip, File dir, List<String> names, boolean flatten, CompletableEmitter emitter) throws IOException {
        dir.mkdirs();
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                // Checked between entries only, so disposal leaves the files already written in
                // place.
                if (emitter != null && emitter.isDisposed()) {
                    return;
                }
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                String fileName = new File(name).getName();
                // An entry matches on its full path or its last segment: "a/b.txt" is taken when
                // names holds "a/b.txt" or "b.txt".
                if (!names.isEmpty() && !names.contains(name) && !names.contains(fileName)) {
                    continue;
                }
                File target = new File(dir, flatten ? fileName : name);
                String basePath = dir.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                // Canonical paths resolve any ".." segments, so an entry that would land outside
                // dir fails the whole extraction with an IOException.
                if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
                    throw new IOException("Entry outside target directory: " + name);
                }
                if (entry.isDirectory()) {
                    // With flatten, directory entries create nothing, since their files go
                    // straight into dir.
                    if (!flatten) {
                        target.mkdirs();
                    }
                    continue;
                }
                // Creates the folders of nested entries, which may come before or without their
                // directory entries.
                target.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry)) {
                    saveToFile(in, target.getAbsolutePath());
                }
            }
        }
    }

    public static void unzip(File zip, File dir, List<String> names, boolean flatten, CompletableEmitter emitter) throws IOException {
        extractEntries(zip, dir, names, flatten, emitter);
    }
}
