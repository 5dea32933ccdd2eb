/*
 * Maintains the newspaper_supplement table, which links a supplement cid to its parent cids for a
 * service. Insertion writes one row per parent cid, each with the same cid and service id, through
 * a reused InsertHelper. Deletion removes all rows of one service id.
 */
package app.data.newspaper;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

public class SupplementTableSchema {
   public static final String[] CREATE_INDEXES = new String[]{"CREATE INDEX newspaper_supplement_idx_by_service_id ON newspaper_supplement(service_id);", "CREATE INDEX newspaper_supplement_idx_by_cid ON newspaper_supplement(cid);", "CREATE INDEX newspaper_supplement_idx_by_parent_cid ON newspaper_supplement(parent_cid);"};

   public static void deleteByServiceId(SQLiteDatabase database, long serviceId) {
      database.delete("newspaper_supplement", "service_id=" + serviceId, (String[])null);
   }

   public static void insertSupplements(SQLiteDatabase database, String cid, long serviceId, Collection<String> parentCids) {
      DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(database, "newspaper_supplement");
      int serviceIdColumn = helper.getColumnIndex("service_id");
      int parentCidColumn = helper.getColumnIndex("parent_cid");
      int cidColumn = helper.getColumnIndex("cid");

      try {
         // An empty collection inserts nothing, and each element, duplicates included, becomes its
         // own row. For example, cid s1 with parents p1 and p2 gives two rows.
         for (String parentCid : parentCids) {
            helper.prepareForInsert();
            helper.bind(serviceIdColumn, serviceId);
            helper.bind(parentCidColumn, parentCid);
            helper.bind(cidColumn, cid);
            helper.execute();
         }
      } finally {
         // Closing in finally releases the helper even if an insert throws midway.
         helper.close();
      }
   }
}
