package app.feed.home;

import app.article.util.ArticleUtils;
import app.notify.NullableBox;

import z0.b.e0.Function;
import z0.b.i0.Schedulers;

/**
 * Requests 20 feed items after the stored token, for the resolved profile id and the feed's
 * collection.
 */
public class FeedPageRequester implements Function {
    public final ProfileFeed feed;

    public FeedPageRequester(ProfileFeed profileFeed) {
        this.feed = profileFeed;
    }

    @Override
    public Object apply(Object o) throws Exception {
        // The id may be null or empty when it could not be resolved.
        String profileId = (String) ((NullableBox) o).value;
        ProfileFeed profileFeed = this.feed;
        return ArticleUtils.getSocialFeed(profileId, profileFeed.collectionId, false, profileFeed.nextToken, 20).a(3L).a(Schedulers.b_4).a(new FeedItemsMapper(this));
    }
}
