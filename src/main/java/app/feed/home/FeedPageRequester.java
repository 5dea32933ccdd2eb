/*
 * Requests the next 20-item page of the social feed for the profile id it receives, using the
 * feed's collection id and current token, and passes the response to FeedItemsMapper.
 */
package app.feed.home;

import app.article.util.ArticleUtils;
import app.notify.NullableBox;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class FeedPageRequester implements Function {
    public final ProfileFeed feed;

    public FeedPageRequester(ProfileFeed profileFeed) {
        this.feed = profileFeed;
    }

    @Override
    public Object apply(Object o) throws Exception {
        String profileId = (String) ((NullableBox) o).v;
        ProfileFeed profileFeed = this.feed;
        // A failed request is resubscribed up to three more times, and the mapping runs on the
        // computation scheduler.
        return ArticleUtils.getSocialFeed(profileId, profileFeed.collectionId, false, profileFeed.nextToken, 20).retry(3L).observeOn(Schedulers.computation()).flatMap(new FeedItemsMapper(this));
    }
}
