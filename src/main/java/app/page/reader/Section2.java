package app.page.reader;

import app.issue.page.Page;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * A section of an issue: a named run of pages from startPage to endPage, and the articles read
 * aloud in it. selected marks the section that holds the page being read.
 */
public class Section2 {

    public String name;
    public Page startPage;
    public Page endPage;
    public boolean selected;
    public final List<ArticleInfo> articles = new ArrayList<>();

    /** For ArticleSection, which fills name and articles itself. */
    protected Section2() {
    }

    /**
     * A section element of an issue's article list; its "name" attribute names it.
     */
    public Section2(Attributes attributes) {
        name = attributes.getValue("name");
    }

    /**
     * A null endPage makes a section of the start page alone.
     */
    public Section2(Page startPage, Page endPage, boolean selected) {
        this.startPage = startPage;
        this.endPage = endPage != null ? endPage : startPage;
        this.selected = selected;
        this.name = startPage.section;
    }

    @Override
    public String toString() {
        return name;
    }
}
