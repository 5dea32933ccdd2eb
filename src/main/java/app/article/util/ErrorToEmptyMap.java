package app.article.util;

import java.util.HashMap;

import io.reactivex.functions.Function;

public final class ErrorToEmptyMap implements Function {
	public static final ErrorToEmptyMap INSTANCE = new ErrorToEmptyMap();

	@Override
	public final Object apply(Object obj) {
		Throwable throwable = (Throwable)obj;
		return new HashMap();
	}

	private ErrorToEmptyMap() {
		super();
	}
}
