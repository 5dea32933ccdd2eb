package app.notify.events;

import java.util.List;

import app.catalog.CatalogUpdater;
import app.catalog.Item;

/**
 * Posted when catalog items (latest issues) have been refreshed, with the items that changed.
 */
public class ItemsUpdatedEvent {
    public final CatalogUpdater updater;
    public final List<Item> items;

    public ItemsUpdatedEvent(CatalogUpdater updater, List<Item> items) {
        this.updater = updater;
        this.items = items;
    }
}
