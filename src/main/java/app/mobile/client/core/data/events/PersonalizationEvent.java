package app.mobile.client.core.data.events;

/**
 * Posted on the event bus when the user has finished personalizing the feed, so the home feed can
 * show its "personalization completed" banner.
 */
public class PersonalizationEvent {
}
