package app.article.net;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import app.article.util.ArticleUtils;
import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Turns a page set id into the request for that page set's direct link.
 */
public final class DirectLinkLoader implements Function<String, Single<JsonElement>> {
    private final Service service;

    public DirectLinkLoader(Service service) {
        this.service = service;
    }

    @Override
    public Single<JsonElement> apply(String pageSetId) {
        return ArticleUtils.fetchDirectLink(pageSetId, service);
    }
}
