/*
 * Maintains the countries table. It removes all rows for one service id, and bulk-inserts Country
 * objects with a reused InsertHelper that is closed even on failure.
 */
package app.data.newspaper;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.Country;

import java.util.Collection;

public class CountryTableSchema extends SqlHelper {
   public static final String[] CREATE_INDEXES = new String[]{"CREATE INDEX countries_idx_by_iso_code ON countries(iso_code);"};

   public static void deleteByServiceId(SQLiteDatabase database, long serviceId) {
      // The long id is concatenated straight into the where clause, so every row whose service_id
      // equals it is deleted.
      database.delete("countries", "service_id=" + serviceId, (String[])null);
   }

   public static void insertCountries(SQLiteDatabase database, Collection<Country> countries) {
      DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(database, "countries");
      int serviceIdColumn = helper.getColumnIndex("service_id");
      int isoCodeColumn = helper.getColumnIndex("iso_code");
      int nameColumn = helper.getColumnIndex("name");

      try {
         for (Country country : countries) {
            helper.prepareForInsert();
            // service_id is filled from the country's itemId, and name from its displayName.
            helper.bind(serviceIdColumn, country.itemId);
            helper.bind(isoCodeColumn, country.isoCode);
            helper.bind(nameColumn, country.displayName);
            helper.execute();
         }
      } finally {
         helper.close();
      }
   }
}
