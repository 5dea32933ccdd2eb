package app.util.io;

import java.io.File;

/**
 * What a file was when it was last checked (path, size, time), so an unchanged file need not be
 * checked again.
 */
public class FileStamp {
    public final String path;
    public final long length;
    public final long modified;

    public FileStamp(File file) {
        this.path = file.getAbsolutePath();
        this.length = file.length();
        this.modified = file.lastModified();
    }
}
