/*
 * Attaches cached related stories to feed blocks. The JSON array is first parsed into a map from
 * id to article. Each article block's related summaries are then looked up in that map, and the
 * matches are appended to its related articles in summary order. The input list is changed in
 * place and returned.
 */
package app.feed.home;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.List;

import app.article.util.ArticleUtils;
import app.issue.page.Article;
import app.issue.page.IssueSummary;
import io.reactivex.functions.Function;
import seltanix.blocks.ArticleBlock;
import seltanix.blocks.FlowBlock;

/**
 * For a feed rebuilt from the cache: fills the related articles of each article block from the
 * cached related stories, as fetchRelated does with the ones it loads.
 */
public final class RelatedStoriesMapper implements Function<List<FlowBlock>, List<FlowBlock>> {
    public final TopNewsFeed feed;
    public final JsonArray relatedStories;

    public RelatedStoriesMapper(TopNewsFeed feed, JsonArray relatedStories) {
        this.feed = feed;
        this.relatedStories = relatedStories;
    }

    @Override
    public List<FlowBlock> apply(List<FlowBlock> items) {
        HashMap<String, Article> articles = new HashMap<>(relatedStories.size());
        for (JsonElement json : relatedStories) {
            try {
                // An entry without an "Id", or one that fails to parse, is logged and skipped, so
                // one bad story does not lose the rest.
                articles.put(json.getAsJsonObject().get("Id").getAsString(), ArticleUtils.parseArticle(json.getAsJsonObject()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (FlowBlock block : items) {
            if (block instanceof ArticleBlock) {
                Article article = ((ArticleBlock) block).article;
                // Only articles that already have a relatedArticles list are filled; summaries
                // whose id has no cached story are passed over.
                if (article.relatedArticles != null) {
                    for (IssueSummary summary : article.relatedSummaries) {
                        Article related = articles.get(summary.id);
                        if (related != null) {
                            // The summary's details become the related article's section.
                            related.setSection(summary.details);
                            article.relatedArticles.add(related);
                        }
                    }
                }
            }
        }
        return items;
    }
}
