/*
 * An RxJava error handler that swaps any throwable for a new empty JsonArray, so the stream goes
 * on with an empty array instead of the error.
 */
package app.article.util;

import com.google.gson.JsonArray;

import io.reactivex.functions.Function;

public final class EmptyJsonArrayFallback implements Function {

    public static final EmptyJsonArrayFallback instance = new EmptyJsonArrayFallback();

    private EmptyJsonArrayFallback() {
    }

    @Override
    public final Object apply(Object error) {
        Throwable th = (Throwable) error;
        return new JsonArray();
    }
}
