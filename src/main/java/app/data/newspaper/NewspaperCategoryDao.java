/*
 * Manages the newspapers_to_categories link table. A publication is linked to a category and to
 * each of its ancestors through an InsertHelper supplied by the caller, and all links of one
 * service id can be deleted.
 */
package app.data.newspaper;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.Category;
import app.catalog.Publication;

public class NewspaperCategoryDao extends SqlHelper {
   public static final String[] CREATE_INDEXES = new String[]{"CREATE INDEX newspapers_to_categories_idx_catalog_by_newspaper_cid ON newspapers_to_categories(newspaper_cid);", "CREATE INDEX newspapers_to_categories_idx_by_category_name ON newspapers_to_categories(category_name);"};

   // Inserts the category and then each of its parents
   public final void insertRecursive(DatabaseUtils.InsertHelper helper, int serviceIdColumn, int publicationColumn, int categoryNameColumn, int categoryOrderColumn, Publication publication, Category category) {
      // The caller supplies the helper and column indexes and is responsible for closing the
      // helper; this method only prepares and executes rows.
      helper.prepareForInsert();
      helper.bind(serviceIdColumn, publication.itemId);
      helper.bind(publicationColumn, publication.name);
      helper.bind(categoryNameColumn, category.name);
      helper.bind(categoryOrderColumn, category.orderNumber);
      helper.execute();
      // Recursion ends at a category with no parent. So a category three levels deep writes three
      // rows, each with that ancestor's own orderNumber.
      if (category.parent != null) {
         this.insertRecursive(helper, serviceIdColumn, publicationColumn, categoryNameColumn, categoryOrderColumn, publication, category.parent);
      }

   }

   public void deleteByServiceId(SQLiteDatabase database, long serviceId) {
      // Deletes every link row whose newspaper_service_id equals the given id.
      database.delete("newspapers_to_categories", "newspaper_service_id=" + serviceId, (String[])null);
   }
}
