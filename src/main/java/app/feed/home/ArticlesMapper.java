/*
 * Merges the responses that LanguageArticleFeed zips together into one list of articles, keeping
 * the order of the responses and of the entries within each one. Each response must be a JSON
 * object with an Articles array. Each entry is parsed with ArticleUtils.parseArticle. When parsing
 * throws a RuntimeException, the entry's ArticleId is looked up in the feed's id list and that
 * result is added in its place.
 */
package app.feed.home;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.article.util.ArticleUtils;
import app.issue.page.Article;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

public class ArticlesMapper implements Function<Object[], List<Article>> {

    public final LanguageArticleFeed feed;

    public ArticlesMapper(LanguageArticleFeed feed) {
        this.feed = feed;
    }

    @Override
    public List<Article> apply(Object[] jsonArrays) throws Exception {
        List<Article> articles = new ArrayList<>();
        for (Object jsonArrayObj : jsonArrays) {
            // A response without an Articles member makes this line throw, and that fails the
            // whole zipped Single.
            JsonArray jsonArray = ((JsonElement) jsonArrayObj).getAsJsonObject().get("Articles").getAsJsonArray();
            for (JsonElement item : jsonArray) {
                try {
                    articles.add(ArticleUtils.parseArticle(item.getAsJsonObject()));
                } catch (RuntimeException e) {
                    String articleId = item.getAsJsonObject().get("ArticleId").getAsString();
                    articles.add(feed.articleIds.findArticle(articleId));
                }
            }
        }
        return articles;
    }
}
