/*
 * Pages through the items of one saved collection of a profile, 18 per request, using a
 * continuation token. Each response is parsed on the computation scheduler and handed to
 * fetchPage, which builds the blocks. An empty items array sets endReached and yields a page
 * holding only a divider block. resetToken starts paging over from the first page.
 */
package app.feed.home;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.feed.net.RestRequest;
import app.notify.ServiceRegistry;
import app.util.StringUtils;
import seltanix.blocks.DividerBlock;
import seltanix.blocks.FlowBlock;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class BookmarksSource extends ArticleSource {

	/**
	 * Sent as startToken; replaced by Meta.LastToken from each response that has one.
	 */
	public String nextToken = "";

	public String profileId;
	/**
	 * Set by an empty page and cleared only by resetToken.
	 */
	public boolean endReached;

	public final Collection collection;
	/**
	 * Sets the request's useContentProxy flag; the useContentProxy query parameter is "true"
	 * whatever this holds.
	 */
	public final boolean useProxy;

	public BookmarksSource(Service service, String profileId, Collection collection, boolean useProxy) {
		super(service);
		this.profileId = profileId;
		this.collection = collection;
		this.useProxy = useProxy;
	}

	public BookmarksSource(Service service, String profileId, Collection collection) {
		super(service);
		this.profileId = profileId;
		this.collection = collection;
		this.useProxy = false;
	}

	@Override
	public Observable<List<FlowBlock>> fetchItems() {
		// The profile and collection ids are URL-encoded into the path
		// users/{profile}/collections/{collection}/items.
		RestRequest request = new RestRequest(ServiceRegistry.getDefaultService(), StringUtils.newBuilder("users/").append(URLEncoder.encode(String.valueOf(profileId))).append("/collections/").append(URLEncoder.encode(collection.id)).append("/items").toString());
		request.uriBuilder.appendQueryParameter("useContentProxy", "true");
		request.uriBuilder.appendQueryParameter("startToken", nextToken != null ? nextToken : "");
		request.uriBuilder.appendQueryParameter("limit", "18");
		request.useContentProxy = useProxy;
		// A failed request is retried up to three times before the error passes downstream.
		return request.get2().retry(3L).observeOn(Schedulers.computation()).<List<FlowBlock>>flatMapObservable(result -> {
			JsonObject json = result.getAsJsonObject();
			if (json.has("Items")) {

				// The token is only advanced when the server returns one
				JsonObject mobj = json.get("Meta").getAsJsonObject();
				// With no LastToken, or a null one, the previous token stays in place.
				if (mobj.has("LastToken") && !mobj.get("LastToken").isJsonNull()) {
					nextToken = mobj.get("LastToken").getAsString();
				}

				JsonElement json_items = json.get("Items");
				if (json_items.isJsonArray()) {
					JsonArray jarr_items = json_items.getAsJsonArray();
					// An empty page emits a single DividerBlock instead of an empty list, and no
					// article request is made.
					if (jarr_items.size() == 0) {
						endReached = true;
						List<FlowBlock> items = new ArrayList<FlowBlock>();
						items.add(new DividerBlock());
						return Observable.just(items);
					}
					else {
						return fetchPage(jarr_items, requestParams()).toObservable();
					}
				}
			}
			// A response without "Items", or with a non-array "Items", becomes an IOException.
			return Observable.error(new IOException("Something went wrong"));
		});
	}

	@Override
	public String sourceType() {
		return "bookmarks";
	}

	@Override
	public HashMap<String, String> requestParams() {
		return new HashMap<String, String>() {{
			// Each call builds a new map holding socialProfileId, which fetchArticles then adds
			// "language" to.
			put("socialProfileId", profileId);
		}};
	}

	@Override
	public boolean isEndReached() {
		return endReached;
	}

	/**
	 * Resets the paging token and clears endReached.
	 */
	@Override
	public void resetToken() {
		nextToken = "";
		endReached = false;
	}
}
