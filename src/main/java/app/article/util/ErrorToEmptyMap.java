/*
 * Rx error fallback that turns any Throwable into a new empty HashMap, so a failing stream emits
 * an empty map.
 */
package app.article.util;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Function;

public final class ErrorToEmptyMap implements Function<Throwable, Map> {
	public static final ErrorToEmptyMap INSTANCE = new ErrorToEmptyMap();

	@Override
	public final Map apply(Throwable throwable) {
		return new HashMap();
	}

	private ErrorToEmptyMap() {
		super();
	}
}
