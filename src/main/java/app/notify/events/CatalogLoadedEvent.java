package app.notify.events;

import java.util.List;

import app.catalog.CatalogUpdater;
import app.catalog.Publication;

/**
 * Posted when a service's catalog has been loaded from the server, with its items.
 */
public class CatalogLoadedEvent {
    public final CatalogUpdater updater;
    public final List<Publication> items;

    public CatalogLoadedEvent(CatalogUpdater updater, List<Publication> items) {
        this.updater = updater;
        this.items = items;
    }
}
