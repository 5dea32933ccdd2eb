/*
 * Accepts only directories whose name is longer than 20 characters and whose absolute path
 * matches, ignoring case, none of the File entries in the list.
 */
package app.cleaner;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.List;

public final class ExcludePathFilter implements FileFilter {
    public final List excludedDirs;

    public ExcludePathFilter(List list) {
        this.excludedDirs = list;
    }

    @Override // java.io.FileFilter
    public boolean accept(File file) {
        // A 20-character name is rejected here, while a name of 21 or more characters passes this
        // check.
        if (file.getName().length() <= 20 || !file.isDirectory()) {
            return false;
        }
        Iterator it = this.excludedDirs.iterator();
        while (it.hasNext()) {
            if (((File) it.next()).getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath())) {
                return false;
            }
        }
        return true;
    }
}
