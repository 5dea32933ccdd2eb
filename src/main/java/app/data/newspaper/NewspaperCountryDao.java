/*
 * Holds the index statements for the newspapers_to_countries link table, on newspaper_cid and
 * country_iso_code, and deletes all links of one service id.
 */
package app.data.newspaper;

import android.database.sqlite.SQLiteDatabase;

public class NewspaperCountryDao extends SqlHelper {
   public static final String[] CREATE_INDEXES = new String[]{"CREATE INDEX newspapers_to_countries_idx_by_newspaper_cid ON newspapers_to_countries(newspaper_cid);", "CREATE INDEX newspapers_to_countries_idx_by_country_iso_code ON newspapers_to_countries(country_iso_code);"};

   public void deleteByServiceId(SQLiteDatabase database, long serviceId) {
      database.delete("newspapers_to_countries", "newspaper_service_id=" + serviceId, (String[])null);
   }
}
