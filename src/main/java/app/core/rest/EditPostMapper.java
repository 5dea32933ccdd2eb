package app.core.rest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.article.model.ArticleDraft;
import io.reactivex.functions.Function;

/**
 * The post that the editor edits, as the server returns it for its id.
 */
public final class EditPostMapper implements Function<JsonElement, ArticleDraft> {

    @Override
    public ArticleDraft apply(JsonElement post) {
        return new Gson().fromJson(post, ArticleDraft.class);
    }
}
