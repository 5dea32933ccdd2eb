/*
 * Adds prependPage, which puts a page's blocks at the front of items and passes them to
 * fetchRelated before returning the same list.
 */
package app.feed.home;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

public abstract class PrependingSource extends ArticleSource {
	public PrependingSource(Service service) {
		super(service);
	}

	public List prependPage(List items) throws Exception {
		this.items.addAll(0, items);
		fetchRelated(items);
		return items;
	}
}
