package app.feed.net;

import com.google.gson.JsonElement;

import app.article.util.ArticleUtils;

import java.util.ArrayList;

import n0.w.c.i_2;

import z0.b.e0.h;

/**
 * Maps a JSON array of objects to a list of their CID strings. Any non-array result maps to
 * n0.s.p.f.
 */
public final class CommentIdExtractor<T, R> implements h<T, R> {
    public static final CommentIdExtractor INSTANCE = new CommentIdExtractor<>();

    @Override
    public Object apply(Object o) {
        JsonElement jsonElement = (JsonElement) o;
        // A null result is rejected: throw null raises a NullPointerException even if i_2.a
        // returns.
        if (jsonElement == null) {
            i_2.a("result");
            throw null;
        }
        Object collection;
        if (jsonElement.isJsonArray()) {
            Iterable asJsonArray = jsonElement.getAsJsonArray();
            i_2.a(asJsonArray, "result.asJsonArray");
            // Capacity comes from the array size, with 10 as the fallback.
            ArrayList arrayList = new ArrayList<>(ArticleUtils.collectionSizeOrDefault(asJsonArray, 10));
            collection = arrayList;
            for (JsonElement item : (Iterable<JsonElement>) asJsonArray) {
                i_2.a(item, "it");
                // Every element must be an object with a CID field. A missing CID ends the mapping
                // with an exception.
                JsonElement cid = item.getAsJsonObject().get("CID");
                i_2.a(cid, "it.asJsonObject.get(\"CID\")");
                arrayList.add(cid.getAsString());
            }
        } else {
            collection = n0.s.p.f;
        }
        return collection;
    }
}
