/*
 * Accepts every regular file and any other entry not named exactly thumbnail.
 */
package app.cleaner;

import java.io.File;
import java.io.FileFilter;

public final class ThumbnailExcludeFilter implements FileFilter {
    @Override // java.io.FileFilter
    public boolean accept(File file) {
        return file.isFile() || !file.getName().equals("thumbnail");
    }
}
