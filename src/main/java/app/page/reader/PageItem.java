/*
 * Marker interface implemented by ReadingState and PageItemBase.
 */
package app.page.reader;

public interface PageItem {
}
