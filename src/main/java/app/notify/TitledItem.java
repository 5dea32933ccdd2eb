/*
 * Minimal contract for an item with an id, a title and a date.
 */
package app.notify;

import java.util.Date;

public interface TitledItem {

	String getId();

	String getTitle();

	Date getDate();

}
