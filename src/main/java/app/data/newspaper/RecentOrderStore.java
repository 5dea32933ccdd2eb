/*
 * Holds the index SQL for my_library_recent_orders and deletes that table's rows for one service
 * id, printing and then swallowing any database exception.
 */
package app.data.newspaper;

import android.database.sqlite.SQLiteDatabase;

public class RecentOrderStore {
	public static final String[] indexSql = {
		"CREATE INDEX my_library_recent_orders_idx_by_cid ON my_library_recent_orders(cid);",
	};

	public static void deleteRecentOrders(SQLiteDatabase db, long serviceId) {
		try {
			db.delete("my_library_recent_orders", "service_id=?", new String[]{String.valueOf(serviceId)});
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
