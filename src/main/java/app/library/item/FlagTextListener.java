/*
 * Sets whether the library item held in the shared box has comments disabled, when a SAX text
 * element ends.
 */
package app.library.item;

import android.sax.EndTextElementListener;

import app.notify.Box;

public class FlagTextListener implements EndTextElementListener {
    // Fields.
    public final Box box;

    // Constructors.
    public FlagTextListener(MyLibraryCatalog catalog, Box box) {
        this.box = box;
    }

    // Methods.
    @Override
    public void end(String body) {
        Object item = box.value;
        // Only the exact text "1" sets true; anything else, including empty text, sets false.
        if (item != null)
            ((LibraryItem) item).commentsDisabled = "1".equals(body);
    }
}
