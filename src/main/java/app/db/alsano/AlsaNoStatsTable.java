/*
 * Inserts rows of type and message into the reading_map_sta table through the app-wide node data
 * source's database, and declares an index on type for table setup.
 */
package app.db.alsano;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.data.newspaper.SqlHelper;
import app.di.providers.PressApp;

public class AlsaNoStatsTable extends SqlHelper {

    public static final String[] indexStatements = new String[]{
            "CREATE INDEX reading_map_sta_idx_by_type ON reading_map_sta(type);"
    };

    public static void insertRecord(int type, String message)
    {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("message", message);
        final PressApp.NodeDataSource dbSource = PressApp.instance.nodeSource;
        SQLiteDatabase db = dbSource.getDatabase();
        // The insert is skipped without notice when no database is available; insert errors are
        // printed, not thrown.
        if (db != null) {
            try {
                db.insert("reading_map_sta", null, values);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
