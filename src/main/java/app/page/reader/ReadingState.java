/*
 * Holds one issue's reading session: sections of articles, page sizes by number, opened article
 * IDs, and the current position as section and article indexes. loadReadingState runs IssueFetcher
 * on the io scheduler, continues on the computation scheduler and applies ReadingStateRestorer to
 * bring back the saved position. The navigation helpers look up sections and articles by index.
 */
package app.page.reader;

import android.util.SparseArray;

import com.evsanor.pressreader.android.core.Service;

import app.issue.parse.IssueFetcher;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.Single;

public class ReadingState implements PageItem {
    public int currentArticle = 0;
    public int currentSection = 0;
    public String issueId;
    public String label;
    public boolean loaded;

    public static Single<ReadingState> loadReadingState(String cid, Date date, Service service) {
        return Single.fromCallable(new IssueFetcher(cid, date, service)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.computation()).compose(new ReadingStateRestorer());
    }

    /**
     * Out-of-range indexes are caught and logged and give null instead of an exception, so callers
     * must handle a null article.
     */
    public ArticleInfo articleAt(int sectionIndex, int articleIndex) {
        try {
            return this.sections.get(sectionIndex).articles.get(articleIndex);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
    }

    public ArticleInfo getCurrentArticle() {
        return articleAt(this.currentSection, this.currentArticle);
    }

    /**
     * True only at the last article of the last section. With 3 sections whose last holds 5
     * articles, that means section 2 and article 4.
     */
    public boolean isAtEnd() {
        return this.currentSection == lastSectionIndex() && this.currentArticle == lastArticleIndex(this.currentSection);
    }

    public int lastArticleIndex(int i) {
        // An empty section gives -1. An out-of-range section index throws
        // IndexOutOfBoundsException, unlike articleAt.
        return this.sections.get(i).articles.size() - 1;
    }

    public int lastSectionIndex() {
        return this.sections.size() - 1;
    }

    public final List<String> openedArticles = new ArrayList<>();
    public final SparseArray<PageInfo> pagesByNumber = new SparseArray<>();
    public final List<ArticleSection> sections = new ArrayList<>();
    public Service service;
    public int startArticle;
    public int startSection;
    public String imageUrlFormat;
}
