/*
 * RxJava mapping step that applies a server response to an article's read-later state. It stores
 * the response's "collections" array on the article, saves the resulting collection set through
 * the repository and waits for that save. It then mirrors the result in the article's local
 * collection ids and sync id, tracks an "added" event and posts an ArticleUpdateEvent. The
 * captured fields are set at construction and reused on every call.
 */
package app.library.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.events.EventBus;
import i.a.a.a.d.a.collectionsave.CollectionsRepository;
import app.di.providers.PressApp;
import app.events.ArticleUpdateEvent;
import app.issue.page.Article;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ReadLaterAddFunction<T, R> implements io.reactivex.functions.Function<T, R> {
    public final Article $article;
    public final Collection $readLaterCollection;
    public final CollectionsRepository $repository;
    public final Service $service;

    public ReadLaterAddFunction(Article article, Collection collection, CollectionsRepository collectionsRepository, Service service) {
        this.$article = article;
        this.$readLaterCollection = collection;
        this.$repository = collectionsRepository;
        this.$service = service;
    }

    /**
     * A null element throws NullPointerException at once, and an element that is not an object
     * makes getAsJsonObject throw.
     */
    @Override
    public Object apply(Object obj) {
        JsonElement jsonObject = (JsonElement) obj;
        if (jsonObject == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        HashSet<Collection> hashSet = new LinkedHashSet<>();
        Article article = this.$article;
        JsonArray jsonArray = jsonObject.getAsJsonObject().getAsJsonArray("collections");
        article.setCollections(jsonArray);
        // The target set holds only the read-later collection if the article has collections after
        // setCollections, and is empty otherwise.
        if (!this.$article.hasCollections()) {
            hashSet.clear();
        } else {
            Collection collection = this.$readLaterCollection;
            Intrinsics.checkExpressionValueIsNotNull(collection, "readLaterCollection");
            hashSet.add(collection);
        }
        // blockingAwait holds the calling thread until the save completes and rethrows any error.
        // The local state, tracking and event below therefore run only after a successful save.
        this.$repository.saveArticleCollections(this.$service, this.$article, hashSet).blockingAwait();
        // Mirrors the saved set: an empty set clears the local ids and the sync id; otherwise the
        // read-later id is added.
        if (hashSet.isEmpty()) {
            this.$article.collections.clear();
            this.$article.syncId = null;
        } else {
            Set<String> set = this.$article.collections;
            Collection readLaterCollection = this.$readLaterCollection;
            Intrinsics.checkExpressionValueIsNotNull(readLaterCollection, "readLaterCollection");
            set.add(readLaterCollection.id);
        }
        PressApp pressApp = PressApp.instance;
        Intrinsics.checkExpressionValueIsNotNull(pressApp, "ServiceLocator.getInstance()");
        pressApp.cSource.track(this.$article, "added");
        EventBus eventBus = EventBus.instance;
        ArticleUpdateEvent articleUpdateEvent = new ArticleUpdateEvent(this.$article);
        eventBus.subject.post(articleUpdateEvent);
        // Unit.INSTANCE is the value passed downstream.
        return Unit.INSTANCE;
    }
}
