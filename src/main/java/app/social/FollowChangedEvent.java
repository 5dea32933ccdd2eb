package app.social;

import app.profile.FollowStats;

/**
 * Posted on the event bus when the current user starts or stops following a channel: the
 * channel's name and its follow state after the change.
 */
public final class FollowChangedEvent {
    public final String name;
    public final FollowStats followInfo;

    public FollowChangedEvent(String name, FollowStats followInfo) {
        this.name = name;
        this.followInfo = followInfo;
    }
}
