/*
 * Pairs a count with a collection; the count-only constructor leaves collection null.
 */
package app.reading.misc;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

public class CollectionRef {
	public int count;
	public Collection collection;


	public CollectionRef(int count, Collection collection) {
		this.count = count;
		this.collection = collection;
	}

	public CollectionRef(int count) {
		this.count = count;
	}

}
