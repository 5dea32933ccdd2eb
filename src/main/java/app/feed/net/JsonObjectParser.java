/*
 * Accepts only a JSON object and decodes it into a paged book result using the shared Moshi
 * instance; arrays, primitives and JSON null fail with an IOException.
 */
package app.feed.net;

import com.google.gson.JsonElement;

import app.book.model.BookPagedResult;

import java.io.IOException;

import io.reactivex.functions.Function;

public final class JsonObjectParser<T, R> implements Function<T, R> {

    public static final JsonObjectParser INSTANCE = new JsonObjectParser<>();

    @Override
    public final R apply(T value) throws Exception {
        JsonElement json = (JsonElement) value;
        if (!json.isJsonObject()) {
            throw new IOException("Invalid non-JSON response");
        }
        return (R) MoshiHolder.MOSHI.adapter(BookPagedResult.class).fromJson(json.toString());
    }
}
