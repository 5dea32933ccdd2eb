package app.issue.page;

public class PageProvider {

    public PageItem getPage(MediaPage page) {
        throw null;
    }

    /** The page cache's name for getPage. */
    public PageItem wrap(MediaPage page) {
        return getPage(page);
    }
}
