/*
 * Empty implementation of the PageItem marker that adds no state.
 */
package app.page.reader;

public class PageItemBase implements PageItem {
}
