package app.client.mobile.core.ui.pages.contract;

import app.library.item.LibraryItem;

import java.util.List;

/**
 * What the page strip shows: a locally known issue's own pages, or thumbnail URLs built from the
 * server's page list.
 */
public interface PagesViewContract {

    void showIssue(LibraryItem issue);

    void showPageUrls(PageUrls pageList);

    /** One thumbnail URL per page, in page order, and whether the issue reads right to left. */
    class PageUrls {
        public final List<String> urls;
        public final boolean reverseLayout;

        public PageUrls(List<String> urls, boolean reverseLayout) {
            this.urls = urls;
            this.reverseLayout = reverseLayout;
        }
    }
}
