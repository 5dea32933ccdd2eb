package app.feed.home;

import com.evsanor.pressreader.android.core.Service;

import app.profile.UserProfile;

/**
 * The articles of one user's profile, used as the home feed when the account's feed source names a
 * user key (the profile's id). The flag is the callers' "home feed" marker and changes nothing here.
 */
public class FeedQueryDataProvider extends ProfileFeed {

    public FeedQueryDataProvider(Service service, UserProfile profile, boolean homeFeed) {
        super(service, profile.profileId, null);
    }
}
