/*
 * Attaches parsed related articles to the article blocks of a feed page, drawing them from a JSON
 * array given at construction. It first builds a map from each element's "Id" to its parsed
 * Article. It then walks the blocks and adds each mapped article to the block whose related
 * summaries name that id. The list passed in is changed in place and returned.
 */
package app.feed.home;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.article.util.ArticleUtils;
import app.issue.page.Article;
import app.issue.page.IssueSummary;
import seltanix.blocks.ArticleBlock;
import seltanix.blocks.FlowBlock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import io.reactivex.functions.Function;

public class ArticleMerger implements Function {
	/**
	 * JSON objects, each expected to carry an "Id"; read again on every call to apply.
	 */
	public final JsonArray articleDetails;

	public ArticleMerger(TopNewsFeed contract, JsonArray articleDetails) {
		this.articleDetails = articleDetails;
	}

	@Override
	public Object apply(Object data) throws Exception {
		List<FlowBlock> items = (List<FlowBlock>) data;
		if (articleDetails.size() > 0) {
			// Keyed by the "Id" string, so a later element with the same Id replaces an earlier
			// one.
			HashMap<String, Article> article_map = new HashMap(articleDetails.size());
			Iterator iterator = articleDetails.iterator();

			while(iterator.hasNext()) {
				JsonElement json_article = (JsonElement)iterator.next();

				// An element that lacks an Id or fails to parse is printed and skipped, so one bad
				// entry does not stop the merge.
				try {
					article_map.put(json_article.getAsJsonObject().get("Id").getAsString(), ArticleUtils.parseArticle(json_article.getAsJsonObject()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			iterator = items.iterator();

			while(iterator.hasNext()) {
				FlowBlock block = (FlowBlock)iterator.next();
				if (block instanceof ArticleBlock) {
					ArticleBlock b = (ArticleBlock)block;
					if (b.article.relatedArticles != null) {
						Iterator summaryIterator = b.article.relatedSummaries.iterator();

						while(summaryIterator.hasNext()) {
							IssueSummary rs = (IssueSummary)summaryIterator.next();
							// Summaries whose id was not among the details get no article.
							if (article_map.containsKey(rs.id)) {
								Article ra = article_map.get(rs.id);
								if (ra != null) {
									// The summary's details become the article's section before it
									// joins the block's related articles.
									ra.setSection(rs.details);
									b.article.relatedArticles.add(ra);
								}
							}
						}
					}
				}
			}
		}

		// The same list object is returned; with no details it comes back unchanged.
		return items;
	}
}
