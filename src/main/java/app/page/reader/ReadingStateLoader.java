/*
 * Callable that builds a ReadingState from a library item's article ID list, loading that list
 * first if the item has none. The list's pages go through PageFilter, which records page sizes and
 * drops pages without articles, into SectionGrouper. SectionGrouper groups the articles into
 * sections keyed by section name in a LinkedHashMap, so sections keep the order in which they are
 * first seen. If no section results, the call throws.
 */
package app.page.reader;

import com.evsanor.pressreader.android.core.Service;

import app.library.item.LibraryItem;
import app.issue.page.ArticleIdList;

import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

public final class ReadingStateLoader implements Callable {
    public final LibraryItem reader;
    public final Service service;

    public ReadingStateLoader(LibraryItem libraryItem, Service service) {
        this.reader = libraryItem;
        this.service = service;
    }

    @Override
    public Object call() throws Exception {
        LibraryItem libraryItem = this.reader;
        // Loads the list only when the item has none yet and caches it on the item for later
        // calls.
        if (!(libraryItem == null || libraryItem.articleIdList != null)) {
            this.reader.articleIdList = ArticleIdList.load(this.reader);
        }
        ReadingState readingState = new ReadingState();
        readingState.issueId = this.reader.issueId;
        readingState.service = this.service;
        readingState.startSection = 0;
        readingState.startArticle = 0;
        readingState.imageUrlFormat = "";
        LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        // No scheduler is applied, so subscribe runs the filter and the grouping synchronously and
        // the map is complete before the next line.
        Observable.fromIterable(this.reader.articleIdList.getPages()).filter(new PageFilter(this, readingState)).subscribe(new SectionGrouper(this, linkedHashMap));
        readingState.sections.addAll(linkedHashMap.values());
        if (readingState.sections.size() != 0) {
            return readingState;
        }
        throw new RuntimeException("No data");
    }
}
