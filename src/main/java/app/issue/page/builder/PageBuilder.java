package app.issue.page.builder;

import app.issue.page.MediaPage;
import app.issue.page.Page;

import java.util.List;

/**
 * What the issue layout's parsers build: the pages, and the media pages found on them. The
 * pages are handed on to the layout when its element ends (PageCacheSync).
 */
public class PageBuilder {
    public List<Page> pages;
    public List<MediaPage> mediaPages;
}
