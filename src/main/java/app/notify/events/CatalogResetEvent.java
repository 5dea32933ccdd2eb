package app.notify.events;

import app.catalog.CatalogUpdater;

/**
 * Posted when a service's catalog has been reset (its stored catalog dropped).
 */
public class CatalogResetEvent {
    public final CatalogUpdater catalog;

    public CatalogResetEvent(CatalogUpdater catalog) {
        this.catalog = catalog;
    }
}
