/*
 * Accepts only directories whose name is longer than 20 characters and contains at least one of
 * the listed strings as a substring.
 */
package app.cleaner;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.List;

public final class NameContainsFilter implements FileFilter {
    public final List names;

    public NameContainsFilter(List list) {
        this.names = list;
    }

    @Override // java.io.FileFilter
    public boolean accept(File file) {
        boolean found;
        if (file.getName().length() <= 20 || !file.isDirectory()) {
            return false;
        }
        Iterator it = this.names.iterator();
        // A substring hit breaks out with found true, and running out of entries sets it false, so
        // an empty list rejects every entry.
        while (true) {
            found = true;
            if (!it.hasNext()) {
                found = false;
                break;
            } else if (file.getName().contains((String) it.next())) {
                break;
            }
        }
        return found;
    }
}
