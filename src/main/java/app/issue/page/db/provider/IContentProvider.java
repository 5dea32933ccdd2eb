package app.issue.page.db.provider;

import android.database.Cursor;

import app.di.providers.PressApp;
import app.library.item.LibraryItem;

/**
 * The rows of the "pages" table that belong to one My Library item, in page order.
 */
public final class IContentProvider {

    private IContentProvider() {
    }

    public static Cursor getPage(LibraryItem issue) {
        return PressApp.instance.databaseHelper.getDatabase().query("pages", null, "my_library_item_id = ?",
                new String[]{String.valueOf(issue.libraryItemId)}, null, null, "id");
    }
}
