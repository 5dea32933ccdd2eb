package app.notify.events;

import java.util.List;

import app.catalog.CatalogUpdater;
import app.catalog.Publication;

/**
 * Posted when catalog items (latest issues) have been refreshed, with the items that changed.
 */
public class ItemsUpdatedEvent {
    public final CatalogUpdater updater;
    public final List<Publication> items;

    public ItemsUpdatedEvent(CatalogUpdater updater, List<Publication> items) {
        this.updater = updater;
        this.items = items;
    }
}
