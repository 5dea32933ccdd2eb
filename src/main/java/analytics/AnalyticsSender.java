/*
 * Turns analytics profiles into event hits. The fetch methods emit one TrackingContext per
 * profile. Each static send method looks up its event's URL template, adds issue placeholders
 * (plus a page or article id) to the context's params, passes template and params to
 * StringUtils.replaceEach, and sends the result through the context's Tracker. An event is skipped
 * when the profile has no template for it or its type produced no tracker. Params persist on the
 * memoised context, so a key such as {page} set by one event stays for later events.
 */
package analytics;

import android.content.Context;

import app.issue.page.Article;
import app.issue.page.Issue;
import app.util.StringUtils;

import java.util.List;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableEmpty;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public final class AnalyticsSender {

    public AnalyticProfileRepository repository;

    public AnalyticsSender(Context appContext) {
        repository = new AnalyticProfileRepository(appContext);
    }

    public static void sendIssueDownload(Issue issue, TrackingContext tracker) throws Exception {
        final String url = tracker.profile.getEventUrl("issue.download");
        if (url != null && tracker.tracker != null) {
            tracker.addIssueParams(issue);
            tracker.tracker.send(StringUtils.replaceEach(url, tracker.params));
        }
    }

    public static void sendIssueOpen(Issue issue, TrackingContext tracker) throws Exception {
        final String url = tracker.profile.getEventUrl("issue.open");
        if (url != null && tracker.tracker != null) {
            tracker.addIssueParams(issue);
            tracker.tracker.send(StringUtils.replaceEach(url, tracker.params));
        }
    }

    /**
     * Example: page 3 stores "{page}" mapped to "3" before the URL is expanded.
     */
    public static void sendPagePreview(int pageNumber, Issue issue, TrackingContext tracker) throws Exception {
        final String url = tracker.profile.getEventUrl("pageview.preview");
        if (url != null && tracker.tracker != null) {
            tracker.addIssueParams(issue);
            tracker.params.put("{page}", String.valueOf(pageNumber));
            tracker.tracker.send(StringUtils.replaceEach(url, tracker.params));
        }
    }

    /**
     * Same parameters as sendArticleDetailed, but under the "article.preview" template.
     */
    public static void sendArticlePreview(Article a, TrackingContext tracker) throws Exception {
        final String url = tracker.profile.getEventUrl("article.preview");
        if (url != null && tracker.tracker != null) {
            tracker.addIssueParams(a.issue);
            tracker.params.put("{articleId}", a.getId());
            tracker.tracker.send(StringUtils.replaceEach(url, tracker.params));
        }
    }

    /**
     * Expands the issue's profile list into single profiles and resolves each through the
     * persistent profile cache, emitting one context per profile.
     */
    public Observable<TrackingContext> fetchIssueProfiles(Issue issue) {
        final AnalyticProfileRepository r = repository;
        return r.fetchIssueProfiles(issue)
                        .toObservable()
                        .flatMap((Function) (Function<List, Observable>) Observable::fromIterable)
                        .flatMap((Function<AnalyticProfile, ObservableSource<? extends TrackingContext>>) r::resolveFallbackProfile);
    }

    public static void sendArticleDetailed(Article a, TrackingContext tracker) throws Exception {
        final String url = tracker.profile.getEventUrl("article.detailed");
        if (url != null && tracker.tracker != null) {
            tracker.addIssueParams(a.issue);
            tracker.params.put("{articleId}", a.getId());
            tracker.tracker.send(StringUtils.replaceEach(url, tracker.params));
        }
    }

    /**
     * Priority order: profiles embedded in the article, then the issue's profiles if it has a
     * record, then an empty stream that completes at once.
     */
    public final Observable<TrackingContext> fetchArticleProfiles(Article article) {

        if (article.analyticProfiles != null) {
            final AnalyticProfileRepository r = repository;
            return Observable.fromIterable(article.analyticProfiles).flatMap((Function<AnalyticProfile, ObservableSource<? extends TrackingContext>>) r::resolveProfile);
        }

        if (article.issue != null && article.issue.getRecord() != null) {
            return fetchIssueProfiles(article.issue);
        }

        return (Observable<TrackingContext>) (Observable) ObservableEmpty.INSTANCE;
    }
}
