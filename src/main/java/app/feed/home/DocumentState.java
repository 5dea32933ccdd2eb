package app.feed.home;

import com.evsanor.pressreader.android.core.Service;

/**
 * Base of the feed sources whose pages go below the items already loaded (bookmarks, opinion,
 * profile and token feeds); PrependingSource is the one that also adds pages above them.
 */
public abstract class DocumentState extends ArticleSource {

	public DocumentState(Service service) {
		super(service);
	}
}
