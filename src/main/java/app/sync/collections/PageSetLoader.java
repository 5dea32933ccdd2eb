/*
 * Collection loader for a set of pages in an Issue, where the user may also change which pages the
 * set covers. applyChanges takes one of three paths: create a page set when none is given or
 * found, update only its collections when the pages are the same, or update the pages and then the
 * collections. After the chosen path completes, an event carries the page set handed in if its
 * pages no longer match those at construction.
 */
package app.sync.collections;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.events.EventBus;
import app.library.item.LibraryItem;
import app.feed.net.PageSetRequest;
import app.feed.net.RestRequest;
import app.issue.page.Issue;
import app.article.util.ArticleUtils;
import app.di.providers.AppComponentImpl;
import app.di.providers.PressApp;
import app.collections.adapter.CollectionsAdapterBase;
import app.reading.misc.Wrapper;
import app.library.model.IssuePages;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Completable;

public class PageSetLoader extends CollectionsLoader {
    public Issue dataSource;
    public Set<Integer> initialPages;
    public Set<Integer> pages;
    public IssuePages pageSet;

    public PageSetLoader(Service service, Issue dataSource, Set<Integer> pages, IssuePages pageSet, JsonElement cachedResponse, Set<String> selectedIds) {
        repository = ((AppComponentImpl) PressApp.instance.component).collectionsRepositoryProvider.get();

        this.service = service;
        this.dataSource = dataSource;
        // initialPages is a copy, while pages keeps the caller's set; if the caller changes that
        // set later, pages follows it and initialPages does not.
        this.initialPages = new HashSet<>(pages);
        this.pages = pages;
        this.pageSet = pageSet;
        this.cachedResponse = cachedResponse;
        this.selectedIds = selectedIds;
    }


    @Override
    public CollectionsAdapterBase buildResult(List<Collection> list) {
        // The last argument is true when there is no page set, it has no section, or its section
        // equals the current user's id.
        return new CollectionsAdapterBase(list, dataSource, pages, pageSet,
                pageSet == null || pageSet.section == null || pageSet.section.equals(service.userInfo.id));
    }

    @Override
    public Completable applyChanges(Set<Collection> selected) {
        // Working on locals lets pageSet be replaced by the lookup below while the field keeps the
        // value passed in, which the final check relies on.
        Service service = this.service;
        Issue dataSource = this.dataSource;
        Set<Integer> pages = this.pages;
        IssuePages pageSet = this.pageSet;
        Set<String> tags = Collection.idsOf(selected);
        Completable result;

        JsonObject collectionsJson = ArticleUtils.buildCollectionsJson(tags);
        LibraryItem dataSourceRecord = (dataSource != null) ? dataSource.getRecord() : null;
        // With no page set given, one is looked up by these pages on the issue's record, provided
        // the record and its page sets exist.
        if (pageSet == null && dataSourceRecord != null && dataSourceRecord.pageSets != null) {
            pageSet = dataSourceRecord.pageSets.findByPages(pages);
        }
        // Still none: a page set is submitted for the issue with these pages, the collections go
        // through PageSetRequest, and the record is then released; dataSource must be non-null on
        // this path.
        if (pageSet == null) {
            LibraryItem finalDataSourceRecord = dataSourceRecord;
            result = Completable.fromSingle(ArticleUtils.submitPageSet(service, dataSource.id, pages)
                .flatMap(new PageSetRequest(service, collectionsJson))
            ).andThen(Completable.fromAction(() -> ArticleUtils.release(finalDataSourceRecord)));
        }
        else if (pageSet.hasSamePages(pages)) {
            result = Completable.fromSingle(ArticleUtils.updatePageSetCollections(pageSet.id, service, collectionsJson));
            // With every collection removed, the record lets go of its page sets after the update,
            // so they are loaded again.
            if (tags.isEmpty()) {
                LibraryItem finalDataSourceRecord1 = dataSourceRecord;
                result = result.andThen(Completable.fromAction(() -> ArticleUtils.release(finalDataSourceRecord1)));
            }
        }
        else {
            // The page set's pages changed: update them first, then its collections.
            IssuePages finalPageSet = pageSet;
            // The pages are written with a PUT to v1/pagesets/{id} whose body is {"pages": [...]}.
            RestRequest request = new RestRequest(service, String.format("v1/pagesets/%s", finalPageSet.id));
            JsonObject obj = new JsonObject();
            obj.add("pages", ArticleUtils.toJsonArray(pages));
            request.setBody(obj);
            LibraryItem finalDataSourceRecord2 = dataSourceRecord;
            // The PUT finishes first, then the collections update, then pending work on the record
            // is cancelled and restored for the new pages; an error in any step skips the later
            // ones.
            result = new io.reactivex.internal.operators.completable.CompletableFromSingle<>(request.put())
                    .andThen(Completable.fromSingle(ArticleUtils.updatePageSetCollections(finalPageSet.id, service, collectionsJson)))
                    .andThen(Completable.fromAction(() -> ArticleUtils.cancelPendingAndRestore(finalDataSourceRecord2, finalPageSet, pages)));
        }
        Completable task = result.andThen(Completable.fromAction(() -> {
            // Checks the field, not the local, so a page set found by lookup or newly created
            // posts no event.
            if (this.pageSet != null && !this.pageSet.hasSamePages(this.initialPages)) {
                EventBus.EventBus.bus.post(new Wrapper(this.pageSet));
            }
        }));

        return task;
    }

    @Override
    public boolean isUnchanged(Set<Collection> selected) {
        // Any page change counts as changed; with the same pages, the page set's tags must equal
        // the selected ids as a set. pageSet must be non-null here.
        if (pageSet.hasSamePages(pages)) {
            Set<String> ids = Collection.idsOf(selected);
            return pageSet.tags.size() == ids.size() && pageSet.tags.containsAll(ids);
        }
        return false;
    }

    @Override
    public boolean canApply() {
        // With no pages chosen nothing can be applied, whatever collections are selected.
        return !pages.isEmpty();
    }
}
