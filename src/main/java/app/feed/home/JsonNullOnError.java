/*
 * Shared singleton that ignores its input and returns JsonNull.INSTANCE; the private constructor
 * makes INSTANCE the only instance.
 */
package app.feed.home;

import com.google.gson.JsonNull;

import io.reactivex.functions.Function;

// Replaces any error with JsonNull
public final class JsonNullOnError implements Function {
	public static final JsonNullOnError INSTANCE = new JsonNullOnError();

	@Override
	public final Object apply(Object o) {
		return JsonNull.INSTANCE;
	}

	private JsonNullOnError() {}
}
