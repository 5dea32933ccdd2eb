package app.core.events;

import app.library.item.LibraryItem;

/**
 * A change to one My Library item: the downloaded-issue thumbnail that shows the same issue (same
 * id and date) takes the item and redraws its ribbon.
 */
public class MyLibraryItemChangedEvent {

    /** The kinds of change; no code in the tree names or posts one yet. */
    public enum ItemChangeType {
    }

    public final LibraryItem item;
    public final ItemChangeType changeType;

    public MyLibraryItemChangedEvent(LibraryItem item, ItemChangeType changeType) {
        this.item = item;
        this.changeType = changeType;
    }
}
