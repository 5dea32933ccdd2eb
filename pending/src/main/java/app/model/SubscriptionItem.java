package app.model;

import app.library.item.LibraryItem;

import n0.w.c.i_2;

public final class SubscriptionItem {
    public final boolean enabled;

    public final LibraryItem item;

    public SubscriptionItem(LibraryItem libraryItem, boolean enabled) {
        // A null item always ends construction in a throw, so item is never null.
        if (libraryItem == null) {
            i_2.a("item");
            throw null;
        }
        this.item = libraryItem;
        this.enabled = enabled;
    }
}
