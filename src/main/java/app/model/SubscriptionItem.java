/*
 * Pairs a library item with an enabled flag. A null item is rejected through Kotlin's parameter
 * check before either value is stored.
 */
package app.model;

import app.library.item.LibraryItem;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionItem {
    public final boolean enabled;

    public final LibraryItem item;

    public SubscriptionItem(LibraryItem libraryItem, boolean enabled) {
        if (libraryItem == null) {
            Intrinsics.checkNotNullParameter(null, "item");
            throw null;
        }
        this.item = libraryItem;
        this.enabled = enabled;
    }
}
