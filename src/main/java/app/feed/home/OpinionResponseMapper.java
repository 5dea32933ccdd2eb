/*
 * Wraps the first opinion response in an OpinionArticlesSource, so the header and the first
 * articles come out as a stream of pages rather than as one value.
 */
package app.feed.home;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class OpinionResponseMapper implements Function {
    public final OpinionFeed feed;

    public OpinionResponseMapper(OpinionFeed opinionFeed) {
        this.feed = opinionFeed;
    }

    @Override
    public Object apply(Object o) throws Exception {
        JsonElement jsonElement = (JsonElement) o;
        return Observable.create(new OpinionArticlesSource(this, jsonElement));
    }
}
