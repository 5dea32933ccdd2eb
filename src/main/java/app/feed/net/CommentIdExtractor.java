package app.feed.net;

import com.google.gson.JsonElement;

import app.article.util.ArticleUtils;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

/**
 * Maps a JSON array of objects to a list of their CID strings. Any non-array result maps to
 * kotlin.collections.EmptyList.INSTANCE.
 */
public final class CommentIdExtractor<T, R> implements Function<T, R> {
    public static final CommentIdExtractor INSTANCE = new CommentIdExtractor<>();

    @Override
    public Object apply(Object o) {
        JsonElement jsonElement = (JsonElement) o;
        // A null result is rejected: throw null raises a NullPointerException even if Intrinsics.checkNotNullParameter
        // returns.
        if (jsonElement == null) {
            Intrinsics.checkNotNullParameter(null, "result");
            throw null;
        }
        Object collection;
        if (jsonElement.isJsonArray()) {
            Iterable asJsonArray = jsonElement.getAsJsonArray();
            Intrinsics.checkNotNullExpressionValue(asJsonArray, "result.asJsonArray");
            // Capacity comes from the array size, with 10 as the fallback.
            ArrayList arrayList = new ArrayList<>(ArticleUtils.collectionSizeOrDefault(asJsonArray, 10));
            collection = arrayList;
            for (JsonElement item : (Iterable<JsonElement>) asJsonArray) {
                Intrinsics.checkNotNullExpressionValue(item, "it");
                // Every element must be an object with a CID field. A missing CID ends the mapping
                // with an exception.
                JsonElement cid = item.getAsJsonObject().get("CID");
                Intrinsics.checkNotNullExpressionValue(cid, "it.asJsonObject.get(\"CID\")");
                arrayList.add(cid.getAsString());
            }
        } else {
            collection = kotlin.collections.EmptyList.INSTANCE;
        }
        return collection;
    }
}
