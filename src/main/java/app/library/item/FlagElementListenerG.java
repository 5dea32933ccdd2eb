/*
 * SAX end-text handler that sets deliciousDisabled on the boxed item. It is true only for the text
 * "1", and the call is skipped while the box holds no item.
 */
package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

public class FlagElementListenerG implements EndTextElementListener {
	public final Box<LibraryItem> elementBox;

	public FlagElementListenerG(MyLibraryCatalog libraryItemBuilder, Box<LibraryItem> elementBox) {
		this.elementBox = elementBox;
	}

	@Override
	public void end(String body) {
		LibraryItem element = elementBox.value;
		if (element != null) {
			element.deliciousDisabled = "1".equals(body);
		}
	}

}
