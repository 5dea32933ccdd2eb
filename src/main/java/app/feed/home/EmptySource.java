/*
 * A source that emits one empty page and always reports the end as reached. It has no token to
 * reset, so a feed can run without content.
 */
package app.feed.home;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import seltanix.blocks.FlowBlock;

import io.reactivex.Observable;

public final class EmptySource extends ArticleSource {
	public EmptySource(Service service) {
		super(service);
	}

	public Observable<List<FlowBlock>> fetchItems() {
		Observable empty = Observable.just((List)(new ArrayList()));
		return empty;
	}

	public String sourceType() {
		return "";
	}

	public boolean isEndReached() {
		return true;
	}

	public void resetToken() {
	}
}
