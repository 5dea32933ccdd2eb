/*
 * Collection loader for a single Article: listing comes from the shared logic in
 * CollectionsLoader, and applying saves the chosen collections for the article through the
 * repository. Once the save completes, the article's collection list is fetched again, written
 * into the model and broadcast on the event bus.
 */
package app.sync.collections;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.events.EventBus;
import app.mobile.client.core.data.events.ArticleCollectionsEvent;
import app.issue.page.Article;
import app.di.providers.AppComponentImpl;
import app.di.providers.PressApp;
import app.collections.adapter.CollectionsAdapterBase;

import java.util.List;
import java.util.Set;

import io.reactivex.Completable;

public class AddCollectionsLoader extends CollectionsLoader {
    public Article model;

    public AddCollectionsLoader(Service service, Article model, JsonElement cachedResponse, Set<String> selectedIds) {
        // The repository comes from the application component, so PressApp.instance must be set up
        // before this loader is built.
        repository = ((AppComponentImpl) PressApp.instance.component).collectionsRepositoryProvider.get();

        this.service = service;
        this.model = model;
        this.cachedResponse = cachedResponse;
        this.selectedIds = selectedIds;
    }

    @Override
    public CollectionsAdapterBase buildResult(List<Collection> collections) {
        // The adapter gets only the list; no issue, pages or page set apply to an article.
        return new CollectionsAdapterBase(collections, null, null, null, false);
    }

    @Override
    public Completable applyChanges(Set<Collection> selected) {
        // The returned Completable completes when the save does; the refetch is subscribed
        // separately and not awaited, so callers can see completion before the model and event are
        // updated.
        Completable task = repository.saveArticleCollections(service, model, selected)
                .doOnComplete(() -> {
                    PressApp.instance.eventTracker.track(model, "added");

                    //Update model collections
                    repository.getCollectionsForArticle(service, model.getId())
                    .doAfterSuccess(tags -> {
                        // The response must be an object with a "collections" array; that array
                        // replaces the model's collections before the event is posted.
                        JsonArray array = tags.getAsJsonObject().getAsJsonArray("collections");
                        model.setCollections(array);
                        EventBus.EventBus.bus.post(new ArticleCollectionsEvent(model));
                    })
                    .subscribe();
                });
        return task;
    }

    @Override
    public boolean isUnchanged(Set<Collection> selected) {
        Set<String> ids = Collection.idsOf(selected);
        // Sizes must match and every selected id must be in the model's collections; e.g. model
        // {a,b} with selection {b,a} is unchanged, with selection {a} it is changed.
        return model.collections.size() == ids.size() && model.collections.containsAll(ids);
    }

    @Override
    public boolean canApply() {
        return true;
    }
}
