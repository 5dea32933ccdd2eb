/*
 * Works exactly like the fallback: any throwable it receives becomes a fresh empty JsonArray. The
 * shared instance has no fields, so one object serves every stream.
 */
package app.article.util;

import com.google.gson.JsonArray;

import io.reactivex.functions.Function;

public final class EmptyJsonArrayMapper implements Function {

    public static final EmptyJsonArrayMapper instance = new EmptyJsonArrayMapper();

    private EmptyJsonArrayMapper() {
    }

    @Override
    public final Object apply(Object error) {
        Throwable th = (Throwable) error;
        return new JsonArray();
    }
}
