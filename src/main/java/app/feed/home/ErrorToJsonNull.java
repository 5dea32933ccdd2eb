/*
 * Stateless shared mapper that replaces any error with JSON null, so a failed request can continue
 * as an empty value.
 */
package app.feed.home;

import com.google.gson.JsonNull;

import io.reactivex.functions.Function;

public final class ErrorToJsonNull implements Function {
    public static final ErrorToJsonNull INSTANCE = new ErrorToJsonNull();

    private ErrorToJsonNull() {
    }

    @Override
    public final Object apply(Object o) {
        Throwable throwable = (Throwable) o;
        return JsonNull.INSTANCE;
    }
}
