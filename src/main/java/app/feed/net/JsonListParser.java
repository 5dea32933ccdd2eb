/*
 * Checks that a response is a JSON array, then re-serializes it and decodes it with the shared
 * Moshi instance as a list of book genres.
 */
package app.feed.net;

import com.google.gson.JsonElement;

import app.article.util.ArticleUtils;
import app.book.model.BookGenre;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.functions.Function;

public final class JsonListParser<T, R> implements Function<T, R> {
    public static final JsonListParser INSTANCE = new JsonListParser<>();

    @Override
    public final R apply(T value) throws Exception {
        JsonElement json = (JsonElement) value;
        // Any other JSON shape fails the stream with an IOException instead of being decoded.
        if (!json.isJsonArray()) {
            throw new IOException("Invalid non-JSON response");
        }

        ParameterizedType type = ArticleUtils.newParameterizedType(List.class, new Type[]{BookGenre.class});

        return (R) ((List) MoshiHolder.MOSHI.adapter(type).fromJson(json.toString()));
    }
}
