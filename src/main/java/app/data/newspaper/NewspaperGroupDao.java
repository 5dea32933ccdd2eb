/*
 * Stores CacheEntry objects as rows of the newspaper_group table and reads them back from a
 * cursor. The files list is kept as JSON text in the cids column via Gson. The other three fields
 * map to service_id, min_items and name. Writes go to the database held by the global PressApp
 * instance, while reads use whatever cursor the caller passes.
 */
package app.data.newspaper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.di.providers.PressApp;
import app.catalog.CacheEntry;

import java.util.ArrayList;
import java.util.List;

public class NewspaperGroupDao extends SqlHelper {
   public static final String[] CREATE_INDEXES = new String[]{"CREATE INDEX newspaper_group_idx_by_service_id ON newspaper_group(service_id);", "CREATE INDEX newspaper_group_idx_by_name ON newspaper_group(name);"};

   public static void deleteByServiceId(SQLiteDatabase database, long serviceId) {
      database.delete("newspaper_group", "service_id=" + serviceId, (String[])null);
   }

   public void insert(CacheEntry entry) {
      ContentValues values = new ContentValues();
      // This field-to-column mapping must match the one in readGroups, or values come back in the
      // wrong fields.
      values.put("service_id", entry.timestamp);
      values.put("min_items", entry.version);
      values.put("name", entry.path);
      values.put("cids", (new Gson()).toJson(entry.files));
      PressApp.instance.nodeSource.getDatabase().insert("newspaper_group", (String)null, values);
   }

   public List<CacheEntry> readGroups(Cursor cursor) {
      ArrayList<CacheEntry> groups = new ArrayList<>();
      // A null cursor yields an empty list. Otherwise the cursor is read to the end and closed
      // here, so the caller must not reuse it.
      if (cursor != null) {
         try {
            int serviceIdColumn = cursor.getColumnIndex("service_id");
            int minItemsColumn = cursor.getColumnIndex("min_items");
            int nameColumn = cursor.getColumnIndex("name");
            int cidsColumn = cursor.getColumnIndex("cids");

            while(cursor.moveToNext()) {
               CacheEntry entry = new CacheEntry();
               entry.timestamp = cursor.getLong(serviceIdColumn);
               entry.version = cursor.getInt(minItemsColumn);
               entry.path = cursor.getString(nameColumn);
               String json = cursor.getString(cidsColumn);
               // Groups without any cids are skipped
               if (!TextUtils.isEmpty(json)) {
                  // Gson parses into a raw List, so elements have Gson's default types (strings,
                  // doubles for numbers, maps for objects), not a typed element class.
                  entry.files = (new Gson()).fromJson(json, List.class);
                  List files = entry.files;
                  // JSON text of [] or null parses to an empty list or to null, and such a row is
                  // dropped too.
                  if (files != null && !files.isEmpty()) {
                     groups.add(entry);
                  }
               }
            }
         } finally {
            cursor.close();
         }
      }

      return groups;
   }
}
