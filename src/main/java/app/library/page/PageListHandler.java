package app.library.page;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import app.di.providers.PressApp;
import app.issue.page.Page;
import app.library.item.LibraryItem;

/**
 * Keeps the page list of an issue's activation answer as the item's rows of the "pages" table
 * (one row per page, in page order), replacing the rows stored before.
 */
public class PageListHandler {
    public final LibraryItem item;

    public PageListHandler(LibraryItem item) {
        this.item = item;
    }

    public void onPages(List<Page> pages) {
        SQLiteDatabase db = PressApp.instance.databaseHelper.getDatabase();
        db.beginTransaction();
        try {
            db.delete("pages", "my_library_item_id = ?", new String[]{String.valueOf(item.libraryItemId)});
            for (int i = 0; i < pages.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("my_library_item_id", item.libraryItemId);
                db.insert("pages", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
