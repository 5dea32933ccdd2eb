package app.base.core.main.model.events;

/**
 * Posted on the event bus when an article was removed from the bookmarks, so bookmark lists drop
 * it.
 */
public class BookmarkRemovedEvent {
    public final String articleId;

    public BookmarkRemovedEvent(String articleId) {
        this.articleId = articleId;
    }
}
