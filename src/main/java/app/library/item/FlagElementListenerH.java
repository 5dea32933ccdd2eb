/*
 * SAX end-text handler that sets facebookDisabled on the boxed item. The text "1" gives true and
 * any other text gives false; with no boxed item nothing is changed.
 */
package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

public class FlagElementListenerH implements EndTextElementListener {
	public final Box<LibraryItem> elementBox;

	public FlagElementListenerH(MyLibraryCatalog libraryItemBuilder, Box<LibraryItem> elementBox) {
		this.elementBox = elementBox;
	}

	@Override
	public void end(String body) {
		LibraryItem element = elementBox.value;
		if (element != null) {
			element.facebookDisabled = "1".equals(body);
		}
	}

}
