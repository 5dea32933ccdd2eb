/*
 * SAX end-text handler that sets livejournalDisabled on the boxed item. Only "1" means true, and
 * the call does nothing while no item is boxed.
 */
package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

public class FlagElementListenerJ implements EndTextElementListener {
	public final Box<LibraryItem> elementBox;

	public FlagElementListenerJ(MyLibraryCatalog libraryItemBuilder, Box<LibraryItem> elementBox) {
		this.elementBox = elementBox;
	}

	@Override
	public void end(String body) {
		LibraryItem element = elementBox.value;
		if (element != null) {
			element.livejournalDisabled = "1".equals(body);
		}
	}

}
