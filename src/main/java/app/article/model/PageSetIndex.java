package app.article.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.library.model.IssuePages;

/**
 * The page sets already shared from one issue, so that sharing the same pages again reuses the
 * existing page set and its link.
 */
public class PageSetIndex {
    public final List<IssuePages> items = new ArrayList<>();

    /** The page set holding exactly these pages, or null. */
    public IssuePages findByPages(Set<Integer> pages) {
        for (IssuePages item : items) {
            if (item.pages != null && item.hasSamePages(pages)) {
                return item;
            }
        }
        return null;
    }
}
