/*
 * Base class for the table helpers, with two static query wrappers that catch any Exception. One
 * runs raw SQL against the global PressApp database; the other runs a table query against a given
 * database. Both print the exception and return null when the database is missing or the query
 * fails, so callers must check the returned cursor for null. Both log through Logger any call that
 * took over 100 milliseconds.
 */
package app.data.newspaper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.di.providers.PressApp;
import app.notify.log.Logger;

import java.util.Arrays;

public abstract class SqlHelper {
   public static Cursor query(String sql, String[] args) {
      // Timing starts before the database lookup, so the logged duration includes fetching the
      // database as well as running the query.
      long start = System.currentTimeMillis();
      SQLiteDatabase database = PressApp.instance.nodeSource.getDatabase();
      if (database == null) {
         return null;
      } else {
         Cursor cursor;
         try {
            cursor = database.rawQuery(sql, args);
         } catch (Exception e) {
            e.printStackTrace();
            cursor = null;
         } finally {
            // Log slow queries
            long elapsed = System.currentTimeMillis() - start;
            // The finally block runs on success and on failure, so a query that failed after 150
            // ms is still logged. A null database returns before the try and logs nothing.
            if (elapsed > 100L) {
               StringBuilder builder = new StringBuilder();
               builder.append("Took: ");
               builder.append(elapsed);
               builder.append("");
               builder.append(sql);
               builder.append("\nParams: ");
               // Arrays.toString turns a null args array into the text null, so a query without
               // bound parameters logs Params: null.
               builder.append(Arrays.toString((Object[])args));
               Logger.d("SQL QUERY", builder.toString(), new Object[0]);
            }

         }

         return cursor;
      }
   }

   /**
    * Unlike query, the caller supplies the database. Grouping and having are always passed as
    * null, so only selection, its arguments and the order are used.
    */
   public static Cursor queryWithLogging(SQLiteDatabase database, String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
      long start = System.currentTimeMillis();
      if (database == null) {
         return null;
      } else {
         Cursor cursor;
         try {
            cursor = database.query(table, columns, selection, selectionArgs, (String)null, (String)null, orderBy);
         } catch (Exception e) {
            e.printStackTrace();
            cursor = null;
         } finally {
            // Log slow queries
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 100L) {
               StringBuilder builder = new StringBuilder();
               builder.append("Took: ");
               builder.append(elapsed);
               builder.append("");
               // The log line shows only the table, selection and arguments, not the columns or
               // the order.
               builder.append(table);
               builder.append(" where ");
               builder.append(selection);
               builder.append("\nParams: ");
               builder.append(Arrays.toString((Object[])selectionArgs));
               Logger.d("SQL QUERY", builder.toString(), new Object[0]);
            }

         }

         return cursor;
      }
   }
}
