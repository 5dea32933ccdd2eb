/*
 * At each stats element with status "1", maps the guid attribute to an issue id through
 * issueIdsByGuid. It then marks that issue's my_library_stats row as reported and reloads the
 * catalog item's openTime from the stats store. An element with no status or guid, any other
 * status, or a guid missing from the map changes nothing. A database failure is logged or printed,
 * and the openTime reload still runs after it.
 */
package app.library.item;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.sax.StartElementListener;

import app.di.providers.PressApp;
import i.a.a.a.h1.library.db.MyLibraryStatsDbAdapter;
import app.notify.log.Logger;
import app.util.StringUtils;

import java.util.Map;
import java.util.UUID;

import org.xml.sax.Attributes;

public class MyLibraryStatsListener implements StartElementListener {

    public final MyLibraryCatalog catalog;
    /**
     * Lookup from stats guid to issue id; a guid without an entry is ignored.
     */
    public final Map<UUID, String> issueIdsByGuid;

    public MyLibraryStatsListener(MyLibraryCatalog myLibraryCatalog, Map issueIdsByGuid) {
        catalog = myLibraryCatalog;
        this.issueIdsByGuid = issueIdsByGuid;
    }

    public void start(Attributes attributes) {
        String status = attributes.getValue("status");
        String guidStr = attributes.getValue("guid");
        // A missing guid attribute becomes null and fails the check below; a present one must be
        // in UUID text form.
        UUID guid = guidStr != null ? UUID.fromString(guidStr) : null;
        if (status != null && guid != null && status.equals("1")) {
            String issueId = issueIdsByGuid.get(guid);
            if (issueId != null) {
                ContentValues contentValues = new ContentValues();
                // Only the reported column is written, set to 1, for every row whose issue_id
                // matches.
                contentValues.put("reported", Integer.valueOf(1));
                SQLiteDatabase database = PressApp.instance.nodeSource.getDatabase();
                // With no database available the row update is skipped, but the openTime reload
                // below still runs.
                if (database != null) {
                    try {
                        database.update(
                                "my_library_stats",
                                contentValues,
                                "issue_id=?",
                                new String[]{issueId});
                    } catch (SQLiteException e) {
                        // SQLite failures are logged under the MyLibraryStatsDbAdapter tag with
                        // the issue id; any other exception only has its stack trace printed.
                        String message =
                                StringUtils.newBuilder(
                                        "Updating statistics for issue ",
                                        issueId,
                                        " in DB failed").toString();
                        Object[] args = {e};
                        Logger.error("MyLibraryStatsDbAdapter", message, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The catalog item is found by issue id through findItemByName; if none matches,
                // only the database row was changed.
                LibraryItem item = catalog.findItemByName(issueId);
                if (item != null) {
                    item.openTime = MyLibraryStatsDbAdapter.getOpenTime(issueId);
                }
            }
        }
    }
}
