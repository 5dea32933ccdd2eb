/*
 * SAX end-text handler that sets diggitDisabled on the boxed item. Only a body of exactly "1"
 * gives true, and a null box value leaves everything unchanged.
 */
package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

public class FlagElementListenerF implements EndTextElementListener {
	public final Box<LibraryItem> elementBox;

	public FlagElementListenerF(MyLibraryCatalog libraryItemBuilder, Box<LibraryItem> elementBox) {
		this.elementBox = elementBox;
	}

	@Override
	public void end(String body) {
		LibraryItem element = elementBox.value;
		if (element != null) {
			element.diggitDisabled = "1".equals(body);
		}
	}

}
