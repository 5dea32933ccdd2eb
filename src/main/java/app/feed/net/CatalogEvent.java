package app.feed.net;

/**
 * Catalog events posted on the event bus.
 */
public abstract class CatalogEvent {

    /**
     * The catalogs are being reset (the server was switched); what was read from them is stale.
     */
    public static final class Reset extends CatalogEvent {
        public static final Reset INSTANCE = new Reset();

        private Reset() {
        }
    }
}
