package app.notify.events;

import java.util.List;

import app.catalog.CatalogUpdater;
import app.catalog.Item;

/**
 * Posted when a service's catalog has been loaded from the server, with its items.
 */
public class CatalogLoadedEvent {
    public final CatalogUpdater updater;
    public final List<Item> items;

    public CatalogLoadedEvent(CatalogUpdater updater, List<Item> items) {
        this.updater = updater;
        this.items = items;
    }
}
