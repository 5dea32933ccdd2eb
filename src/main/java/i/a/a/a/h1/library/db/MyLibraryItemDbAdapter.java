/*
 * Static data-access helpers for the my_library_items table, each fetching the database from
 * PressApp.instance.dbHelper on every call. toContentValues is the single mapping from a
 * LibraryItem to its columns, shared by insertItem and updateItem. The narrower updaters write one
 * or two columns for the row whose ROWID matches libraryItemId or a given id. Most methods return
 * -1 or false, or do nothing, when there is no database. They log SQLiteException through Logger
 * and print other exceptions.
 */
package i.a.a.a.h1.library.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.catalog.Publication;
import app.data.newspaper.SqlHelper;
import app.di.providers.PressApp;
import app.library.item.LibraryItem;
import app.notify.log.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyLibraryItemDbAdapter extends SqlHelper {

    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance. Locale.US keeps
     * the yyyy-MM-dd output independent of the device locale.
     */
    public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
    };

    /**
     * Returns every row with ROWID as column 0, followed by all table columns. The caller owns the
     * returned cursor and must close it. queryWithLogging comes from SqlHelper.
     */
    public static Cursor queryAll() {
        return queryWithLogging(
                PressApp.instance.dbHelper.getDatabase(),
                "my_library_items",
                new String[] {"ROWID","*"},
                null,
                null,
                null
        );
    }

    /**
     * Deletes the row whose ROWID equals the item's libraryItemId. Without a database it returns
     * at once; SQLite failures are logged, and other exceptions are printed.
     */
    public static void deleteItem(LibraryItem id) {
        SQLiteDatabase db = PressApp.instance.dbHelper.getDatabase();
        if (db == null) return;
        try {
            db.delete("my_library_items", "ROWID = " + id.libraryItemId, null);
        } catch (SQLiteException e) {
            Logger.instance.log("MyLibraryItemDbAdapter", "Deleting my library item with id = " + id.libraryItemId + " from DB failed", e);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the row id that SQLiteDatabase.insert gives back, or -1 when there is no database or
     * the insert throws. toContentValues runs before the try, so exceptions it raises reach the
     * caller.
     */
    public static long insertItem(LibraryItem e) {
        ContentValues values = toContentValues(e);

        SQLiteDatabase db = PressApp.instance.dbHelper.getDatabase();
        if (db == null) return -1;
        try {
            return db.insert("my_library_items", null, values);
        } catch (SQLiteException e1) {
            Logger.instance.log("MyLibraryItemDbAdapter", "Inserting my library item into DB failed",  e1);
            return -1;
        } catch (Exception e1) {
            e1.printStackTrace();
            return -1;
        }
    }

    /**
     * Rewrites every column that toContentValues maps for the row matching libraryItemId. It
     * returns false without a database or when an exception is caught.
     */
    public static boolean updateItem(LibraryItem e) {
        ContentValues values = toContentValues(e);

        SQLiteDatabase db = PressApp.instance.dbHelper.getDatabase();
        if (db == null) return false;
        try {
            int result = db.update("my_library_items", values, "ROWID = " + e.libraryItemId, null);
            return result != -1;
        } catch (SQLiteException e1) {
            Logger.instance.log("MyLibraryItemDbAdapter", "Updating my library item with id = " + e.libraryItemId + " in DB failed", e1);
            return false;
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
    }

    /**
     * Writes only download_date, formatted from completedDate. Unlike toContentValues, there is no
     * fallback for a null date, and the format call sits outside the try.
     */
    public static void updateDownloadDate(LibraryItem e) {
        ContentValues values = new ContentValues();

        values.put("download_date", DATE_FORMAT.get().format(e.completedDate));

        SQLiteDatabase db = PressApp.instance.dbHelper.getDatabase();
        if (db == null) return;
        try {
            db.update("my_library_items", values, "ROWID = " + e.libraryItemId, null);
        } catch (SQLiteException e1) {
            Logger.instance.log("MyLibraryItemDbAdapter", "Updating my library item with id = " + e.libraryItemId + " in DB failed", e1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Writes only width and height. There is no null-database check here, so a missing database
     * ends up in the Throwable catch and the method returns false.
     */
    public static boolean updateSize(LibraryItem item) {
        ContentValues values = new ContentValues();

        values.put("width", item.width);
        values.put("height", item.height);

        try {
            return PressApp.instance.dbHelper.getDatabase().update("my_library_items", values, "ROWID = " + item.libraryItemId, null) != -1;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps each persisted LibraryItem field to its my_library_items column. Booleans are stored as
     * 1 or 0, state comes from getStatusFlags, and is_tracked is always written as 0.
     */
    public static ContentValues toContentValues(LibraryItem item) {
        ContentValues values = new ContentValues();
        values.put("issue_id", item.issueId);
        values.put("title", item.title);
        values.put("pages_count", item.pageCount);
        values.put("enable_smart", item.enableSmart);
        values.put("parent_name", item.parentName);
        values.put("country", item.country);
        values.put("language", item.language);
        values.put("state", item.getStatusFlags());
        // License URLs are joined with '\n' and no trailing separator, so [a, b] becomes "a\nb"
        // and an empty list stores an empty string.
        StringBuilder licenseUrls = new StringBuilder();
    	boolean first = true;
        for (String url : item.licenseUrls) {
        	if (first) {
        		first = false;
        	} else {
        		licenseUrls.append('\n');
        	}
        	licenseUrls.append(url);
        }
    	values.put("license_urls", licenseUrls.toString());
        values.put("current_page_number", item.currentPage);
        values.put("certificate", item.certificate);
        values.put("advice", item.advice ? 1 : 0);
        values.put("is_right_to_left", item.rightToLeft ? 1 : 0);
        values.put("message_id", item.getLibraryId());
        // A null completion date falls back to the current day.
        values.put("download_date", DATE_FORMAT.get().format(item.completedDate != null ? item.completedDate : new Date()));
        // A null expiration date falls back to a fixed far-future Date.
        values.put("expiration_date", DATE_FORMAT.get().format(item.expirationDate != null ? item.expirationDate : new Date(2100, 1, 1)));
        values.put("prevent_cleanup", item.preventCleanup ? 1 : 0);
        values.put("service_name", item.serviceName);
        values.put("sound_disabled", item.soundDisabled);
        values.put("layout_version", item.layoutVersion);
        values.put("language_support", item.languageSupport);
        // is_opened mirrors hasPendingState().
        values.put("is_opened", item.hasPendingState() ? 1 : 0);
        values.put("is_pelridor_disabled", item.pelridorDisabled ? 1 : 0);
        values.put("is_bookmarks_restricted", item.bookmarksRestricted ? 1 : 0);
        values.put("is_page_printing_disabled", item.pagePrintingDisabled ? 1 : 0);
        values.put("is_article_printing_disabled", item.articlePrintingDisabled ? 1 : 0);
        values.put("is_comments_disabled", item.commentsDisabled ? 1 : 0);
        values.put("is_article_email_sharing_disabled", item.articleEmailSharingDisabled ? 1 : 0);
        values.put("is_diggit_disabled", item.diggitDisabled ? 1 : 0);
        values.put("is_delicious_disabled", item.deliciousDisabled ? 1 : 0);
        values.put("is_facebook_disabled", item.facebookDisabled ? 1 : 0);
        values.put("is_twitter_disabled", item.twitterDisabled ? 1 : 0);
        values.put("is_livejournal_disabled", item.livejournalDisabled ? 1 : 0);
        values.put("is_wordpress_disabled", item.wordpressDisabled ? 1 : 0);
        values.put("is_evernote_disabled", item.evernoteDisabled ? 1 : 0);
        values.put("is_instapaper_disabled", item.instapaperDisabled ? 1 : 0);
        values.put("is_onenote_disabled", item.onenoteDisabled ? 1 : 0);
        values.put("is_translation_disabled", item.translationDisabled ? 1 : 0);
        values.put("is_copy_article_disabled", item.copyArticleDisabled ? 1 : 0);
        values.put("is_vote_disabled", item.voteDisabled ? 1 : 0);
        values.put("enc_type", item.encType);
        values.put("is_tracked", 0);
        values.put("parent_cid", item.parentCid);
        values.put("supplement_name", item.supplementName);
        values.put("background_color", item.backgroundColor);
        values.put("width", item.width);
        values.put("height", item.height);
        values.put("message_date", item.messageDate);
        values.put("expunge_version", item.expungeVersion);
        values.put("sent_time", item.sentTime);
        Publication.Kind type = item.kind;
        // Kind is stored by its ordinal, so reordering Publication.Kind constants changes what
        // existing rows mean. A null kind is stored as null.
        values.put("mylibrary_type", type == null ? null : type.ordinal());
        values.put("schedule", item.schedule);
        File baseDir = item.externalDir;
        values.put("base_dir", baseDir == null ? null : baseDir.getAbsolutePath());
        return values;
    }
    
	/**
	 * Stores only the state column for the given row id. A missing database or a caught exception
	 * gives false.
	 */
	public static boolean updateState(long id, int stateFlags) {
        ContentValues values = new ContentValues();
        values.put("state", stateFlags);

        SQLiteDatabase db = PressApp.instance.dbHelper.getDatabase();
        if (db == null) return false;
        try {
            int result = db.update("my_library_items", values, "ROWID = " + id, null);
            return result != -1;
        } catch (SQLiteException e) {
            Logger.instance.log("MyLibraryItemDbAdapter", "Updating my library item with id = " + id + " in DB failed", e);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
	}

    /**
     * Stores only current_page_number for the given row id, with the same false results as
     * updateState.
     */
    public static boolean updatePageNumber(long id, int pageNumber) {
        ContentValues values = new ContentValues();
        values.put("current_page_number", pageNumber);
        
        SQLiteDatabase db = PressApp.instance.dbHelper.getDatabase();
        if (db == null) return false;
        try {
            int result = db.update("my_library_items", values, "ROWID = " + id, null);
            return result != -1;
        } catch (SQLiteException e) {
            Logger.instance.log("MyLibraryItemDbAdapter", "Updating my library item with id = " + id + " in DB failed", e);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes prevent_cleanup for each item inside one transaction. endTransaction commits only
     * after setTransactionSuccessful, so an exception from any update rolls back every row. The
     * single ContentValues is reused, and each put replaces the previous value. An empty list
     * returns before a transaction is opened.
     */
    public static void updatePreventCleanup(List<LibraryItem> myLibraryItems) {
        if (myLibraryItems.isEmpty()) return;
        SQLiteDatabase dataBase = PressApp.instance.dbHelper.getDatabase();
        dataBase.beginTransaction();
        ContentValues values = new ContentValues();
        try {
            for (LibraryItem myLibraryItem : myLibraryItems) {
                values.put("prevent_cleanup", myLibraryItem.preventCleanup ? 1 : 0);
                PressApp.instance.dbHelper.getDatabase().update("my_library_items", values, "ROWID = " + myLibraryItem.libraryItemId, null);
            }
            dataBase.setTransactionSuccessful();
        } finally {
            dataBase.endTransaction();
        }
    }

}
