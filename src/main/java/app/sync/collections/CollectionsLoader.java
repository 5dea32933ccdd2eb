/*
 * Base for loaders that fetch the user's collections, keep those worth showing, order them and
 * turn them into an adapter. Subclasses decide how the adapter is built, when a selection counts
 * as unchanged, whether it may be applied and how it is saved. A response held in cachedResponse
 * is reused instead of calling the repository; clearCachedResponse drops it so the next load goes
 * to the repository.
 */
package app.sync.collections;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.collections.adapter.CollectionsAdapterBase;
import i.a.a.a.d.a.collectionsave.CollectionsRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import io.reactivex.SingleSource;
import io.reactivex.Completable;
import io.reactivex.Single;

public abstract class CollectionsLoader {
    public Service service;
    public Set<String> selectedIds;
    public CollectionsRepository repository;
    public JsonElement cachedResponse;

    /**
     * Returns a sorted copy and leaves the input list as it was; the order is
     * CollectionComparator's.
     */
    public static List sortCollections(List zipped) throws Exception {
        ArrayList result = new ArrayList<>(zipped);
        Collections.sort(result, new CollectionComparator());
        return result;
    }

    public abstract Completable applyChanges(Set<Collection> selected);

    /**
     * Wraps buildResult in a Single that emits at once, so it can follow the list in a reactive
     * chain.
     */
    public SingleSource toSingle(List zipped) throws Exception {
        return Single.just(buildResult(zipped));
    }

    public abstract CollectionsAdapterBase buildResult(List<Collection> list);

    public abstract boolean isUnchanged(Set<Collection> selected);

    public void clearCachedResponse(JsonElement result) throws Exception {
        cachedResponse = null;
    }

    public abstract boolean canApply();

    public Single<List<Collection>> loadCollections(boolean expanded) {
        // When a response is held, the repository and service are not used for this load.
        Single<JsonElement> sourceObservable = cachedResponse != null ?
                Single.just(cachedResponse) :
                repository.getAllCollections(service);

        Single<List<Collection>> resultObservable = sourceObservable
                .map(result -> {
                    JsonArray elements = result.getAsJsonArray();
                    List<Collection> list = new LinkedList<Collection>();
                    for (int i = 0; i < elements.size(); i++){
                        Collection c = new Collection(elements.get(i).getAsJsonObject());
                        // A null selectedIds just means nothing is preselected.
                        boolean selected = (selectedIds != null && selectedIds.contains(c.id));
                        // Type 2 collections are always listed.
                        if (expanded || c.type == 2 || selected || c.isReadLater()) {
                            list.add(c);
                            // isDefault is set only on collections kept in the list and records
                            // whether the id was preselected.
                            c.isDefault = selected;
                        }
                    }
                    // Collections.sort is stable, so collections the comparator ties (same type,
                    // same visibility, names equal ignoring case) keep this case-sensitive order,
                    // e.g. "News" before "news".
                    Collections.sort(list, (c1, c2) -> c1.name.compareTo(c2.name));
                    Collections.sort(list, new CollectionComparator());

                    return list;
                });
        return resultObservable;
    }

    /**
     * Orders by type ascending, then public before non-public, then by name ignoring case; e.g. a
     * type 1 collection precedes any type 2 one whatever the names.
     */
    public static class CollectionComparator implements Comparator{
        @Override
        public int compare(Object o1, Object o2) {
            Collection c1 = (Collection) o1;
            Collection c2 = (Collection) o2;

            if (c1.type != c2.type){
                return (c1.type < c2.type) ? -1 : 1;
            }
            if (c1.isPublic == c2.isPublic) {
                return c1.name.compareToIgnoreCase(c2.name);
            }
            else if (c1.isPublic){
                return -1;
            }
            else {
                return 1;
            }
        }
    }
}
