/*
 * SAX end-text handler that sets articleEmailSharingDisabled on the item held in the box. The flag
 * is true only when the body is exactly "1", and nothing happens while the box holds null.
 */
package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

public class FlagElementListenerE implements EndTextElementListener {
	public final Box<LibraryItem> elementBox;

	public FlagElementListenerE(MyLibraryCatalog libraryItemBuilder, Box<LibraryItem> elementBox) {
		this.elementBox = elementBox;
	}

	@Override
	public void end(String body) {
		LibraryItem element = elementBox.value;
		if (element != null) {
			element.articleEmailSharingDisabled = "1".equals(body);
		}
	}

}
