/*
 * Rx map step that passes each string to ArticleUtils.passThrough with the library item, then
 * emits the same string unchanged.
 */
package app.article.util;

import app.library.item.LibraryItem;

import io.reactivex.functions.Function;

public final class StringSaver implements Function {
	private final LibraryItem store;

	@Override
	public final Object apply(Object value) throws Exception {
		LibraryItem store = this.store;
		String body = (String)value;
		ArticleUtils.passThrough(store, body);
		return body;
	}

	public StringSaver(LibraryItem store) {
		super();
		this.store = store;
	}
}
