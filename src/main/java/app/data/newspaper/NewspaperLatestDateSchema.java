/*
 * Only supplies the index statement on the cid column of newspapers_latest_date, and inherits the
 * query helpers.
 */
package app.data.newspaper;

public class NewspaperLatestDateSchema extends SqlHelper {
   public static final String[] CREATE_INDEXES = new String[]{"CREATE INDEX newspapers_latest_date_idx_by_cid ON newspapers_latest_date(cid);"};
}
