/*
 * Contract for list items that can supply a title to display.
 */
package app.localstore.list;

public interface TitledItem {
    String getTitle();
}
