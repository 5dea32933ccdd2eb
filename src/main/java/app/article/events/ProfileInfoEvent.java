package app.article.events;

/**
 * Posted on the event bus after a social profile call (follow, unfollow, ...) answered with the
 * profile's new counts.
 */
public class ProfileInfoEvent {
    public final String method;
    public final Object info;

    public ProfileInfoEvent(String method, Object info) {
        this.method = method;
        this.info = info;
    }
}
