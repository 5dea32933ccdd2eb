/*
 * Pairs a page name with a page number; both fields are mutable.
 */
package app.page.reader;

public class PageId {
    public String pageName;
    public int number;

    public PageId(String pageName, int number) {
        this.pageName = pageName;
        this.number = number;
    }
}
