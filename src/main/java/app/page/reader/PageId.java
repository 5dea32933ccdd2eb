package app.page.reader;

/**
 * Pairs a page name with its page number.
 */
public class PageId {
    public String pageName;
    public int number;

    public PageId(String str, int i) {
        this.pageName = str;
        this.number = i;
    }
}
