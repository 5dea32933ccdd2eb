/*
 * Wraps one non-null LibraryItem for PageLoader; a null argument throws a NullPointerException
 * naming item.
 */
package app.pages.load;

import app.library.item.LibraryItem;

import kotlin.jvm.internal.Intrinsics;

public final class ItemHolder {
    public final LibraryItem item;

    public ItemHolder(LibraryItem libraryItem) {
        if (libraryItem != null) {
            this.item = libraryItem;
        } else {
            Intrinsics.checkNotNullParameter(null, "item");
            throw null;
        }
    }
}
