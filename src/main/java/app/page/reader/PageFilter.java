/*
 * Rx predicate that ReadingStateLoader runs over an issue's pages. As a side effect, test writes a
 * PageInfo into the shared ReadingState's pagesByNumber, so every page is recorded even when it is
 * filtered out.
 */
package app.page.reader;

import android.util.SparseArray;

import app.issue.page.Article;
import app.issue.page.ImageSize;
import app.issue.page.Page;

import java.util.List;

// Records each page's size and lets through only pages that have articles.
public class PageFilter implements io.reactivex.functions.Predicate {
    public final ReadingState state;

    public PageFilter(ReadingStateLoader readingStateLoader, ReadingState readingState) {
        this.state = readingState;
    }

    @Override
    public boolean test(Object obj) throws Exception {
        Page page = (Page) obj;
        SparseArray<PageInfo> pagesByNumber = this.state.pagesByNumber;
        int number = page.number;
        ImageSize bounds;
        // Recorded before the article check, so pages with no articles still get a size. A later
        // page with the same number replaces the earlier entry.
        pagesByNumber.put(number, new PageInfo(String.valueOf(number), page.label, (bounds = page.bounds).width, bounds.height));
        List<Article> articles = page.articles;
        return articles != null && !articles.isEmpty();
    }
}
