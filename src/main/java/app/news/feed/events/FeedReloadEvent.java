package app.news.feed.events;

/**
 * Posted on the event bus when the home feed has to be loaded again from the start.
 */
public final class FeedReloadEvent {
}
