package app.feed.home;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import app.di.providers.PressApp;
import app.notify.log.Logger;
import app.util2.AppUtils;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function3;
import kotlin.Unit;
import seltanix.blocks.FlowBlock;

/**
 * A feed source kept under a cache key: its pages come from the inner source, and the page items
 * the inner source reports (with their article data) are saved in the app's file of that name, so
 * that without a network the feed is shown again from the saved copy. The key tells the copies of
 * different collections and accounts apart.
 */
public class TaggedDataProvider extends ArticleSource {
	public final ArticleSource innerSource;
	public final String cacheKey;

	/** Set while the feed shown came from the saved copy. */
	public boolean fromCache;

	public TaggedDataProvider(ArticleSource innerSource, String cacheKey) {
		super(innerSource.service);
		this.innerSource = innerSource;
		this.cacheKey = cacheKey;
		this.language = innerSource.language;
		innerSource.progressListener = new Function3<JsonArray, Integer, Integer, Unit>() {
			@Override
			public Unit apply(JsonArray articles, Integer sourceId, Integer pageIndex) {
				// Page index 0 carries the page's items, 1 the related articles of a page.
				if (pageIndex == 0) {
					store(articles);
				}
				reportProgress(articles, sourceId, pageIndex);
				return Unit.INSTANCE;
			}
		};
	}

	@Override
	public Observable<List<FlowBlock>> fetchItems() {
		if (!AppUtils.isNetworkConnected() && items.isEmpty()) {
			final JsonArray cached = read();
			if (cached != null) {
				fromCache = true;
				return innerSource.mapToItems(Single.just(cached)).toObservable();
			}
		}
		return innerSource.fetchItems();
	}

	@Override
	public String sourceType() {
		return innerSource.sourceType();
	}

	@Override
	public HashMap<String, String> requestParams() {
		return innerSource.requestParams();
	}

	@Override
	public boolean isEndReached() {
		return (fromCache && !AppUtils.isNetworkConnected()) || innerSource.isEndReached();
	}

	@Override
	public void resetToken() {
		fromCache = false;
		innerSource.resetToken();
	}

	public final File cacheFile() {
		return PressApp.instance.context.getFileStreamPath(cacheKey);
	}

	/**
	 * The first page after a reset replaces the saved copy, later pages are added to it.
	 */
	public final synchronized void store(JsonArray page) {
		JsonArray all = new JsonArray();
		if (!items.isEmpty() && !fromCache) {
			JsonArray saved = read();
			if (saved != null) {
				all.addAll(saved);
			}
		}
		all.addAll(page);
		try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(cacheFile()), StandardCharsets.UTF_8)) {
			out.write(all.toString());
		} catch (Exception e) {
			Logger.instance.error("TaggedDataProvider", e);
		}
	}

	/**
	 * The saved items, or null when there are none or the file cannot be read.
	 */
	public final synchronized JsonArray read() {
		File file = cacheFile();
		if (!file.exists()) {
			return null;
		}
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return new JsonParser().parse(in).getAsJsonArray();
		} catch (Exception e) {
			Logger.instance.error("TaggedDataProvider", e);
			return null;
		}
	}
}
