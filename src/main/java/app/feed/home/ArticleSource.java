/*
 * Base for paged article feeds, with subclasses supplying the raw pages. load chains fetchItems,
 * appends the page to items, runs fetchRelated and then records the page's articles. fetchRelated
 * runs the filters on each article and loads missing related articles in one request. fetchPage
 * requests, by id, articles that arrive without inline data, writes them into the page JSON, and
 * mapToItems turns that JSON into blocks. Progress goes to the optional listener through
 * reportProgress.
 */
package app.feed.home;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.issue.page.Article;
import app.issue.page.IssueSummary;
import app.notify.log.Logger;
import app.util2.AppUtils;
import app.article.util.ArticleUtils;
import seltanix.blocks.ArticleBlock;
import seltanix.blocks.FlowBlock;
import seltanix.blocks.FlowBlockFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Single;

public abstract class ArticleSource {
	/**
	 * Passed to every article request in fetchArticles; setService swaps it.
	 */
	public Service service;
	/**
	 * Run in list order on each article block's article in fetchRelated, before related ids are
	 * gathered.
	 */
	public List<ArticleProcessor> articleFilters = new ArrayList();
	/**
	 * Every block loaded so far; load appends at the end, PrependingSource inserts at the front.
	 */
	public List<FlowBlock> items = new ArrayList();
	/**
	 * Articles of recorded pages; filled by recordArticles.
	 */
	public List<Article> articles = new ArrayList();
	/**
	 * Optional; receives the JSON array, a source id and a page index.
	 */
	public Function3<JsonArray, Integer, Integer, Unit> progressListener;
	/**
	 * Sent as the "language" parameter with each article request.
	 */
	public String language;

	public ArticleSource(Service service) {
		this.service = service;
	}

	/**
	 * Blocks join items before the related fetch, but their articles are recorded only after it
	 * emits.
	 */
	public Observable<List<FlowBlock>> load() {
		return this.fetchItems().map((result) -> {
			this.items.addAll(result);
			return result;
		}).flatMap((result) -> {
			return this.fetchRelated(result);
		}).map((result) -> {
			return this.recordArticles(true, result);
		});
	}

	public abstract Observable<List<FlowBlock>> fetchItems();

	public abstract String sourceType();

	/**
	 * A fresh map on each call, which matters because fetchArticles writes "language" into the map
	 * it gets.
	 */
	public HashMap<String, String> requestParams() {
		return new HashMap();
	}

	public abstract boolean isEndReached();

	public abstract void resetToken();

	/**
	 * With appendToEnd false the page goes to the front in its own order: articles [A,B] plus page
	 * [C,D] give [C,D,A,B]. The input list is returned so the method fits in a map step.
	 */
	public List recordArticles(boolean appendToEnd, List result) throws Exception {
		List<Article> page_articles = new ArrayList();

		for(Object item : result) {
			if (item instanceof ArticleBlock) {
				page_articles.add(((ArticleBlock)item).article);
			}
		}

		if (appendToEnd) {
			this.articles.addAll(page_articles);
		} else {
			this.articles.addAll(0, page_articles);
		}

		return result;
	}

	/**
	 * Reads "Type" when present, otherwise lowercase "type".
	 */
	public final int getItemType(JsonObject item) {
		return item.get(item.has("Type") ? "Type" : "type").getAsInt();
	}

	/**
	 * Emits the same list it was given, with related articles added to its blocks when a fetch is
	 * made. Filters run during this call, while the request runs only when the result is
	 * subscribed.
	 */
	public Observable<List<FlowBlock>> fetchRelated(List<FlowBlock> items) {
		Set<String> related_ids = new HashSet();
		Iterator blockIterator = items.iterator();

		// The inner do-while skips blocks that are not ArticleBlocks; the loops end only through
		// the returns once the iterator is exhausted.
		while(true) {
			while(true) {
				FlowBlock block;
				do {
					if (!blockIterator.hasNext()) {
						// With no missing ids or no network, no request is made and the list
						// passes through as it is.
						if (!related_ids.isEmpty() && AppUtils.isNetworkConnected()) {
							return this.fetchArticles(related_ids, this.requestParams()).map((result) -> {
								// Blocks are left untouched unless the response holds an
								// "Articles" array.
								JsonElement json_articles = result.getAsJsonObject().get("Articles");
								if (json_articles.isJsonArray()) {
									JsonArray jarr_articles = json_articles.getAsJsonArray();
									// Progress goes out with source id 1 and page index 1, even
									// for an empty array.
									this.reportProgress(jarr_articles, 1, 1);
									if (jarr_articles.size() > 0) {
										// Same Id-to-Article map as in ArticleMerger; failures to
										// parse are printed and skipped.
										HashMap<String, Article> article_map = new HashMap(jarr_articles.size());
										Iterator iterator = jarr_articles.iterator();

										while(iterator.hasNext()) {
											JsonElement json_article = (JsonElement)iterator.next();

											try {
												article_map.put(json_article.getAsJsonObject().get("Id").getAsString(), ArticleUtils.parseArticle(json_article.getAsJsonObject()));
											} catch (Exception e) {
												e.printStackTrace();
											}
										}

										iterator = items.iterator();

										while(iterator.hasNext()) {
											FlowBlock itemBlock = (FlowBlock)iterator.next();
											if (itemBlock instanceof ArticleBlock) {
												ArticleBlock b = (ArticleBlock)itemBlock;
												if (b.article.relatedArticles != null) {
													Iterator summaryIterator = b.article.relatedSummaries.iterator();

													while(summaryIterator.hasNext()) {
														IssueSummary rs = (IssueSummary)summaryIterator.next();
														if (article_map.containsKey(rs.id)) {
															Article ra = article_map.get(rs.id);
															if (ra != null) {
																ra.setSection(rs.details);
																b.article.relatedArticles.add(ra);
															}
														}
													}
												}
											}
										}
									}
								}

								return items;
							}).toObservable();
						}

						// Reached when there are no related ids to load or no network connection.
						return Observable.just(items);
					}

					block = (FlowBlock)blockIterator.next();
				} while(!(block instanceof ArticleBlock));

				Article article = ((ArticleBlock)block).article;
				Iterator filterIterator = this.articleFilters.iterator();

				while(filterIterator.hasNext()) {
					ArticleProcessor f = (ArticleProcessor)filterIterator.next();
					f.process(article);
				}

				// Collect ids of related articles that are not loaded yet
				if (article.relatedArticles != null) {
					Iterator summaryIterator = article.relatedSummaries.iterator();

					while(summaryIterator.hasNext()) {
						IssueSummary rs = (IssueSummary)summaryIterator.next();
						// A summary counts as loaded if some related article has an equal id:
						// summaries [a,b] with related [a] add only b.
						boolean alreadyLoaded = false;
						if (article.relatedArticles != null) {
							for (Article loaded : article.relatedArticles) {
								if (rs.id.equals(loaded.id)) {
									alreadyLoaded = true;
									break;
								}
							}
						}

						if (!alreadyLoaded) {
							// The set keeps each id once, even when several blocks share it.
							related_ids.add(rs.id);
						}
					}
				}
			}
		}
	}

	/**
	 * Type-1 items lacking inline data are requested by id, and the returned JSON is added to
	 * those items as "Data" before the array becomes blocks. The JSON objects of the given array
	 * are modified in place.
	 */
	public Single<List<FlowBlock>> fetchPage(JsonArray jsonArray, HashMap<String, String> requestParams) {
		Set<String> articleIds = new HashSet();
		Iterator itemIterator = jsonArray.iterator();

		// The scan loop always falls through to the single return below.
		while(true) {
			while(true) {
				// Articles delivered without inline data are fetched by id
				while(itemIterator.hasNext()) {
					JsonElement jo = (JsonElement)itemIterator.next();
					JsonObject item = jo.getAsJsonObject();
					String id = this.getItemId(item);
					int type = this.getItemType(item);
					JsonObject data = ArticleUtils.findJsonObject(item, new String[]{"Data", "data"});
					// Type 1 marks an article item; items that already carry "Data" or "data" are
					// not requested.
					if (type == 1 && data == null) {
						articleIds.add(id);
					}
				}

				Single<JsonArray> fetchedItems;
				// With nothing to fetch no request is made, and progress is reported when the
				// Single is subscribed.
				if (articleIds.size() == 0) {
					fetchedItems = Single.fromCallable(() -> {
						this.reportProgress(jsonArray, 1, 0);
						return jsonArray;
					});
				} else {
					// The merge of the response runs on the computation scheduler.
					fetchedItems = this.fetchArticles(articleIds, requestParams).observeOn(Schedulers.computation()).map(result -> {
						JsonElement json_articles = result.getAsJsonObject().get("Articles");
						if (json_articles.isJsonArray()) {
							JsonArray jarr_articles = json_articles.getAsJsonArray();
							if (jarr_articles.size() > 0) {
								HashMap<String, JsonElement> article_map = new HashMap(jarr_articles.size());
								for (JsonElement json_article : jarr_articles) {
									// Keyed by "Id"; a duplicate Id keeps the last element.
									article_map.put(json_article.getAsJsonObject().get("Id").getAsString(), json_article);
								}
								for (JsonElement je : jsonArray) {
									JsonObject item = je.getAsJsonObject();
									String id = this.getItemId(item);
									int type = this.getItemType(item);
									// Only items of type 1 with "Data" absent or JSON null, and
									// whose id came back, get data; other items reach mapToItems
									// as they were.
									if (type == 1 && (!item.has("Data") || item.get("Data").isJsonNull()) && article_map.containsKey(id)) {
										item.add("Data", article_map.get(id));
									}
								}
							}
						}
						// Reported with page index 0 whether or not the response held articles.
						this.reportProgress(jsonArray, 1, 0);
						return jsonArray;
					});
				}

				return this.mapToItems(fetchedItems);
			}
		}
	}

	/**
	 * Reads "Id" when present, otherwise lowercase "id", as a string.
	 */
	public final String getItemId(JsonObject item) {
		return item.get(item.has("Id") ? "Id" : "id").getAsString();
	}

	public void reportProgress(JsonArray articles, int sourceId, int pageIndex) {
		if (this.progressListener != null) {
			try {
				// Exceptions from the listener are printed and swallowed so that a callback cannot
				// fail the stream.
				this.progressListener.apply(articles, sourceId, pageIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * An element whose block creation throws is logged under "DataProvider" and dropped, so the
	 * result can be shorter than the input.
	 */
	public Single<List<FlowBlock>> mapToItems(Single<JsonArray> origin) {
		FlowBlockFactory f = new FlowBlockFactory();
		return origin.map(result -> {
			ArrayList<JsonElement> items = new ArrayList(result.size());

			for (JsonElement jo : result) {
				items.add(jo);
			}

			ArrayList<FlowBlock> blocks = new ArrayList(result.size());
			for (JsonElement item : items) {
				JsonObject o = item.getAsJsonObject();

				try {
					FlowBlock b = f.createBlock(o);
					blocks.add(b);
				} catch (Throwable e) {
					Logger.instance.error("DataProvider", e);
				}
			}

			return blocks;
		});
	}

	public Single<JsonElement> fetchArticles(Set<String> articleIds, HashMap<String, String> requestParams) {
		// Adds "language" to the caller's map; callers pass a new map from requestParams.
		requestParams.put("language", this.language);
		return ArticleUtils.getArticleItems(this.service, articleIds, this.sourceType(), requestParams);
	}

	public void setService(Service service) {
		this.service = service;
	}
}
