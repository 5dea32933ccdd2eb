/*
 * Bulk-writes Category objects into the categories table through one Android InsertHelper, and
 * supplies the index statement for the table's name column. Column indexes are looked up once
 * before the loop and reused for every row.
 */
package app.data.newspaper;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.Category;

import java.util.Collection;

public class CategoryTableSchema extends SqlHelper {
   public static final String[] CREATE_INDEXES = new String[]{"CREATE INDEX categories_idx_by_name ON categories(name);"};

   public static void insertCategories(SQLiteDatabase database, Collection<Category> categories) {
      DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(database, "categories");
      int serviceIdColumn = helper.getColumnIndex("service_id");
      int cidColumn = helper.getColumnIndex("id");
      int nameColumn = helper.getColumnIndex("name");
      int displayNameColumn = helper.getColumnIndex("display_name");
      int slugColumn = helper.getColumnIndex("slug");
      int parentNameColumn = helper.getColumnIndex("parent_name");
      int categoryOrderColumn = helper.getColumnIndex("category_order");

      try {
         for (Category category : categories) {
            helper.prepareForInsert();
            helper.bind(serviceIdColumn, category.serviceId);
            helper.bind(cidColumn, category.id);
            helper.bind(nameColumn, category.name);
            helper.bind(displayNameColumn, category.displayName);
            helper.bind(slugColumn, category.slug);
            // Only the parent's name is stored, so the hierarchy is rebuilt by name lookups. A
            // top-level category gets a null parent_name.
            helper.bind(parentNameColumn, category.parent != null ? category.parent.name : null);
            helper.bind(categoryOrderColumn, category.orderNumber);
            helper.execute();
         }
      } finally {
         // Closing in finally releases the helper's compiled statement even if a bind or execute
         // throws partway through the collection.
         helper.close();
      }
   }
}
