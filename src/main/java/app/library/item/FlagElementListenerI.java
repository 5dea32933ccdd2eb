/*
 * SAX end-text handler that sets twitterDisabled on the boxed item. The flag is true only for an
 * element body of "1", and nothing happens when the box value is null.
 */
package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

public class FlagElementListenerI implements EndTextElementListener {
	public final Box<LibraryItem> elementBox;

	public FlagElementListenerI(MyLibraryCatalog libraryItemBuilder, Box<LibraryItem> elementBox) {
		this.elementBox = elementBox;
	}

	@Override
	public void end(String body) {
		LibraryItem element = elementBox.value;
		if (element != null) {
			element.twitterDisabled = "1".equals(body);
		}
	}

}
