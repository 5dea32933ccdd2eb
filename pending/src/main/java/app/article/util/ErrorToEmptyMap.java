package app.article.util;

import java.util.HashMap;

import z0.b.e0.h;

public final class ErrorToEmptyMap implements h {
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
