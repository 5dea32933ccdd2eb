/*
 * RxJava Function that replaces the stored recent orders of one service with the given list inside
 * one SQLite transaction, answering true on commit and false on any failure. The constructor fixes
 * the Service; apply deletes that service's rows through RecentOrderStore, then inserts every
 * order into my_library_recent_orders with one InsertHelper.
 */
package app.catalog;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.data.newspaper.RecentOrderStore;
import app.di.providers.PressApp;
import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import io.reactivex.functions.Function;

public final class RecentOrdersInserter implements Function<List<RecentOrder>, Boolean> {

	public final Service service;

    public RecentOrdersInserter(final Service service) {
        this.service = service;
    }

	@Override
	public Boolean apply(List<RecentOrder> items) throws Exception {
		long serviceId = service.serviceId;
		SQLiteDatabase database = PressApp.instance.databaseManager.getDatabase();
	    try {
	    	database.beginTransaction();
	    	// The delete runs inside the transaction, so a failed insert rolls it back and the old
	    	// rows survive.
	    	RecentOrderStore.deleteRecentOrders(database, serviceId);
	    	DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(database, "my_library_recent_orders");
	    	try{
	    		final int serviceIdColumnInex = insertHelper.getColumnIndex("service_id");
	    		final int customerIdColumnInex = insertHelper.getColumnIndex("CID");
	    		final int dateColumnInex = insertHelper.getColumnIndex("issue_date");
	    		final int widthColumnInex = insertHelper.getColumnIndex("width");
	    		final int heightColumnInex = insertHelper.getColumnIndex("height");

	    		for (final RecentOrder order : items) {
	    			insertHelper.prepareForInsert();
						// Each row stores the order's own serviceId, not the constructor service's
						// id used by the delete above.
						insertHelper.bind(serviceIdColumnInex, order.serviceId);
	    			insertHelper.bind(customerIdColumnInex, order.customerId);
	    			// Stored as epoch milliseconds; a null issueDate throws here and rolls the
	    			// whole batch back.
	    			insertHelper.bind(dateColumnInex, order.issueDate.getTime());
	    			insertHelper.bind(widthColumnInex, order.width);
	    			insertHelper.bind(heightColumnInex, order.height);
	    			insertHelper.execute();
	    		}
	    	} finally{
	    		insertHelper.close();
	    	}
			// endTransaction commits only after this mark; otherwise it rolls back.
			database.setTransactionSuccessful();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	// Failures are logged and reported as false instead of propagating.
	    	return false;
	    } finally{
	      database.endTransaction();
	    }
		// Reached only when the transaction was committed; a rollback returns false above.
		return true;
	}

}
