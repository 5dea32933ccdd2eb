package app.library.page.parser;

import android.sax.Element;

import java.util.ArrayList;
import java.util.List;

import app.issue.page.Page;
import app.library.page.PageListHandler;

/**
 * Reads the page list of an activation answer, &lt;Pages&gt;&lt;Page/&gt;...&lt;/Pages&gt; in the
 * given namespace; pages are numbered by their order from 1. pages stays null when the answer has
 * no Pages element. At the end of the list the handler gets the pages.
 */
public class PagesXmlParser {
    public List<Page> pages;

    public PagesXmlParser(PageListHandler handler, String namespace, Element pagesElement) {
        pagesElement.setStartElementListener(attributes -> pages = new ArrayList<>());
        pagesElement.getChild(namespace, "Page").setStartElementListener(attributes -> pages.add(new Page(pages.size() + 1)));
        pagesElement.setEndElementListener(() -> handler.onPages(pages));
    }
}
