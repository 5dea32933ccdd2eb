/*
 * Provides the index statements for the newspapers_to_bundles link table, on cid and on bundle_id,
 * and deletes every link row of one service id. A static initializer sets the indexes when the
 * class loads.
 */
package app.subscription.flow.db;

import android.database.sqlite.SQLiteDatabase;

import app.data.newspaper.SqlHelper;

public class BundleTableSchema extends SqlHelper {
   public static final String[] CREATE_INDEXES;

   static {
      CREATE_INDEXES = new String[]{"CREATE INDEX newspapers_to_bundles_idx_bundle_by_cid ON newspapers_to_bundles(cid);", "CREATE INDEX newspapers_to_bundles_idx_by_bundle_id ON newspapers_to_bundles(bundle_id);"};
   }

   public static void deleteByServiceId(SQLiteDatabase database, long serviceId) {
      database.delete("newspapers_to_bundles", "service_id=" + serviceId, (String[])null);
   }
}
