package app.social;

/**
 * The follow state of an opinion profile: how many follow it and whether the current user does.
 */
public class OpinionProfile {
    public int followersCount;
    public boolean followedByCurrentUser;
}
