/*
 * Static helpers over the my_library_stats table: an index statement on issue_id, deletion of an
 * issue's reported rows, and lookup of an issue's open_time as a Date. Both methods get the
 * database from PressApp and catch their own exceptions.
 */
package i.a.a.a.h1.library.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.data.newspaper.SqlHelper;
import app.di.providers.PressApp;
import app.notify.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyLibraryStatsDbAdapter extends SqlHelper {

    public static final String[] indexStatements = new String[] {
            "CREATE INDEX my_library_stats_idx_by_issue_id ON my_library_stats(issue_id);",
    };


    public static void deleteStatistics(String issue) {
        SQLiteDatabase db = PressApp.instance.dbHelper.getDatabase();
        if (db == null) return;
        try {
            // Only rows already marked reported=1 are removed; unreported statistics for the same
            // issue stay. The issue id is bound as an argument.
            db.delete("my_library_stats", "issue_id=? AND reported=1", new String[] { issue });
        } catch (SQLiteException e) {
            Logger.instance.log("MyLibraryStatsDbAdapter", "Deleting statistics for issue " + issue + " from DB failed", e);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses open_time from the first matching row using yyyy-MM-dd HH:mm in Locale.US. It returns
     * null when no row matches or on any exception, including a parse failure. The cursor is
     * closed in every case.
     */
    public static Date getOpenTime(String issuteId) {
        Cursor r = null;
        try {
            String[] columns = new String[] {"open_time"};
            r = queryWithLogging(PressApp.instance.dbHelper.getDatabase(), "my_library_stats", columns, "issue_id=?", new String[] {issuteId}, null);
            if (r == null) return null;
            if (r.getCount() == 0) { return null; }
            if (!r.moveToNext()) {
                return null;
            }
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(r.getString(0));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (r != null) {
                r.close();
            }
        }
        return null;
    }
}
