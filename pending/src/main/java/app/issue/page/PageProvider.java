package app.issue.page;

public class PageProvider {

    public PageItem getPage(MediaPage page) {
        throw null;
    }
}
