/*
 * Builds a one-shot article feed from an ArticleIdList, with a text heading whenever the page
 * section changes. When the inherited language is set, the ids are requested as text in batches of
 * 40 from the service named by the id list's document. Each batch is retried under RetryPolicy,
 * and ArticlesMapper turns the zipped responses into articles. Without a language, the list is
 * loaded directly through ArticleIdsCallable. After one successful fetch, loaded reports the end
 * of the feed until resetToken clears it.
 */
package app.feed.home;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.di.providers.PressApp;
import app.article.util.ArticleUtils;
import app.core.retry.RetryPolicy;
import app.issue.page.Article;
import app.issue.page.ArticleIdList;
import app.issue.page.Page;
import seltanix.blocks.ArticleBlock;
import seltanix.blocks.FlowBlock;
import seltanix.blocks.TextBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;

public class LanguageArticleFeed extends ArticleSource {

    public final ArticleIdList articleIds;

    /**
     * Set inside fetchItems once the articles arrive; isEndReached returns it unchanged.
     */
    public boolean loaded;

    public LanguageArticleFeed(Service service, ArticleIdList articleIds) {
        super(service);
        this.articleIds = articleIds;
    }

    @Override
    public void resetToken() {
        loaded = false;
    }

    @Override
    public boolean isEndReached() {
        return loaded;
    }

    @Override
    public Observable<List<FlowBlock>> fetchItems() {
        Single<List<Article>> source;
        if (language != null) {
            // the articles are requested in chunks of 40 ids
            List<Single<JsonElement>> requests = new ArrayList<>();
            int start = 0;
            while (true) {
                // The ids are loaded on demand, so this check runs before ids.size() is read.
                if (articleIds.ids == null) {
                    articleIds.load();
                }
                if (start >= articleIds.ids.size()) {
                    // No ids at all yields an empty list without any request, because zip is given
                    // no sources.
                    if (requests.isEmpty()) {
                        source = Single.<List<Article>>just(new ArrayList<>());
                    } else {
                        // Zip emits only after every batch succeeds, passing the responses as an
                        // Object[] in request order.
                        source = Single.zip(requests, new ArticlesMapper(this));
                    }
                    break;
                }
                // The set drops ids that repeat within one batch, though not across batches.
                HashSet<String> idSet = new HashSet<>();
                if (articleIds.ids == null) {
                    articleIds.load();
                }
                int end = start + 40;
                List<String> ids = articleIds.ids;
                // end is clamped to the list size. With 95 ids, the batches are 0–40, 40–80 and
                // 80–95; start then becomes 120, which is at least 95, so the loop ends with three
                // requests.
                idSet.addAll(ids.subList(start, end > ids.size() ? articleIds.ids.size() : end));
                Service service = PressApp.instance.getServiceRegistry().getServiceOrDefault(articleIds.document.serviceName);
                HashMap<String, String> params = new HashMap<>();
                params.put("language", language);
                requests.add(ArticleUtils.getArticleItems(service, idSet, "text", params)
                        .retryWhen(new RetryPolicy(3, 2000)));
                start = end;
            }
        } else {
            source = Single.fromCallable(new ArticleIdsCallable(this));
        }
        return source
                .flatMapObservable(articles -> {
                    // Marking loaded here means isEndReached turns true only when articles
                    // actually arrive, not when the request is built.
                    loaded = true;
                    LinkedList<FlowBlock> blocks = new LinkedList<>();
                    String pageName = null;
                    HashSet<String> articleIds = new HashSet<>();
                    for (Article article : articles) {
                        Page page = article.page;
                        // TextUtils.equals accepts nulls, so the first article always opens a
                        // heading. A section that recurs later gets a second heading.
                        if (!TextUtils.equals(pageName, page.section)) {
                            pageName = page.section;
                            blocks.add(new TextBlock(page.section));
                            // Duplicate articles are skipped only within a run of the same
                            // section, because the key set is emptied at each heading.
                            articleIds.clear();
                        }
                        String articleId = article.getArticleKey();
                        if (!articleIds.contains(articleId)) {
                            blocks.add(new ArticleBlock(article));
                            articleIds.add(articleId);
                        }
                    }
                    return Observable.just(blocks);
                });
    }

    @Override
    public Observable<List<FlowBlock>> fetchRelated(List<FlowBlock> blocks) {
        return Observable.just(blocks);
    }

    @Override
    public String sourceType() {
        return "";
    }
}
