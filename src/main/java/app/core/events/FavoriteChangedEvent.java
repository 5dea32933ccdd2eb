package app.core.events;

import app.catalog.Publication;

/**
 * Posted after a publication was added to or removed from the favorites, with the publication
 * whose favorite flag now holds the new state.
 */
public class FavoriteChangedEvent {
    public final Publication newspaper;

    public FavoriteChangedEvent(Publication newspaper) {
        this.newspaper = newspaper;
    }
}
