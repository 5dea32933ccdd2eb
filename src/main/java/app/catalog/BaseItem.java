/*
 * Abstract base for catalog items, giving each a public itemId that defaults to -1.
 */
package app.catalog;

public abstract class BaseItem {

    public long itemId = -1;
}
