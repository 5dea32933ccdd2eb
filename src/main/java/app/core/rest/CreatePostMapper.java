package app.core.rest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.article.model.ArticleDraft;
import io.reactivex.functions.Function;

/**
 * The user's posts as the server lists them, turned into the draft that the post editor opens for
 * a new post: the first post not yet published, or an empty draft when there is none.
 */
public final class CreatePostMapper implements Function<JsonElement, ArticleDraft> {

    @Override
    public ArticleDraft apply(JsonElement posts) {
        if (posts.isJsonArray()) {
            for (JsonElement post : posts.getAsJsonArray()) {
                JsonObject o = post.getAsJsonObject();
                if (!o.has("published") || !o.get("published").getAsBoolean()) {
                    return new Gson().fromJson(o, ArticleDraft.class);
                }
            }
        }
        return new ArticleDraft();
    }
}
