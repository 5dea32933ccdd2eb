/*
 * Builds a sorted list of Collection objects from a JSON array on top of IndexedList, optionally
 * leaving out collections of type 1.
 */
package app.library.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.sync.collections.CollectionComparator;

import java.util.Collections;

public class CollectionList extends IndexedList<Collection> {
    
	public String title = "";

	public CollectionList(int initialCapacity, int sizeLimit) {
		super(initialCapacity, sizeLimit);
	}

	/**
	 * Passes the source size as both the initial capacity and the size limit, then adds every
	 * element.
	 */
	public CollectionList(java.util.Collection<Collection> coll) {
		super(coll.size(), coll.size());
		addAll(coll);
	}

	/**
	 * A null array gives an empty list with capacity and limit 0. Otherwise both equal the array
	 * size, so skipped entries only leave spare room. The result is sorted with
	 * CollectionComparator before it is returned.
	 */
	static public CollectionList fromJsonArray(JsonArray collectionsDescriptor, boolean skipFavorite) {
		CollectionList result = new CollectionList(
						collectionsDescriptor != null ? collectionsDescriptor.size() : 0, 
						collectionsDescriptor != null ? collectionsDescriptor.size() : 0
		);

		if (collectionsDescriptor != null) {
			for (JsonElement cellTypeDescription : collectionsDescriptor) {

				JsonObject entry = cellTypeDescription.getAsJsonObject();
				Collection collection = new Collection(entry);

				// With skipFavorite set, collections whose type is 1 are not added.
				if (skipFavorite && collection.type == 1)
					continue;

				result.add(collection);
			}
		}

		Collections.sort(result, new CollectionComparator());
		return result;
	}
}
