/*
 * Watches a resource that carries a story-source id and, the first time a non-empty id loads,
 * builds the online stories list on the view: a bookmarks source for that id, an adapter over it,
 * a grid decoration and a grid layout manager. The view's adapter field acts as a run-once flag,
 * so later loaded values are ignored once an adapter exists. An error resource shows the view's
 * error state, and a loaded empty id does nothing.
 */
package app.publications.details.observers;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.view.OnlineStoriesView;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.notify.Resource;
import app.notify.ServiceRegistry;
import app.article.util.ArticleUtils;
import app.resources2.IntegerResources;
import app.resources2.StringResources;
import app.publications.details.OnlineStoriesAdapter;
import app.feed.home.BookmarksSource;
import app.reading.view.PageSizeCalculator;
import app.feed.decor.FeedGridDecoration;

import kotlin.jvm.internal.Intrinsics;

public final class OnlineStoriesObserver<T> implements androidx.lifecycle.Observer {
    public final OnlineStoriesView onlineStoriesView;

    public OnlineStoriesObserver(OnlineStoriesView onlineStoriesView) {
        this.onlineStoriesView = onlineStoriesView;
    }

    @Override
    public void onChanged(Object resource) {
        boolean hasId;
        // The value is cast without a check, so anything other than a Resource throws
        // ClassCastException; loaded data is likewise expected to be a string.
        Resource onlineStoriesResource = (Resource) resource;
        if (onlineStoriesResource instanceof Resource.Loaded) {
            if (((CharSequence) ((Resource.Loaded) onlineStoriesResource).getData()).length() > 0) {
                hasId = true;
            } else {
                hasId = false;
            }
            if (hasId) {
                // An existing adapter means the list is already built; running the setup again
                // would add a second decoration, because addItemDecoration appends.
                if (onlineStoriesView.getAdapter() == null) {
                    String id = (String) ((Resource.Loaded) onlineStoriesResource).getData();
                    Service service = ServiceRegistry.getDefaultService();
                    Collection collection = onlineStoriesView.collection;

                    BookmarksSource bookmarksSource = new BookmarksSource(service, id, collection, true);

                    onlineStoriesView.bookmarksSource = bookmarksSource;
                    BookmarksSource bookmarksSource2 = onlineStoriesView.bookmarksSource;
                    if (bookmarksSource2 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    PageSizeCalculator pageSizeCalculator = new PageSizeCalculator(onlineStoriesView.getContext(), 0, 0);
                    Context context = onlineStoriesView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    String string = context.getResources().getString(StringResources.latest_news);
                    Intrinsics.checkNotNullExpressionValue(string, "context.resources.getString(R.string.latest_news)");
                    onlineStoriesView.adapter = new OnlineStoriesAdapter(bookmarksSource2, pageSizeCalculator, onlineStoriesView, string);
                    boolean isNormalOrLarger = ArticleUtils.isNormalOrLarger();
                    TypedValue typedValue = new TypedValue();
                    Context context2 = onlineStoriesView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context2, "context");
                    // With resolveRefs set to true, resource references are followed, so
                    // typedValue.data ends up holding the final integer column count.
                    context2.getResources().getValue(IntegerResources.rss_column_count, typedValue, true);
                    OnlineStoriesAdapter decoratedAdapter = onlineStoriesView.adapter;
                    if (decoratedAdapter == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // The adapter must already exist here, because the decoration takes its
                    // spacing. On screens that are not normal or larger the decoration is given
                    // one column while the grid still uses the resource value: a value of 2 gives
                    // a one-column decoration over a two-span grid.
                    onlineStoriesView.addItemDecoration(new FeedGridDecoration(isNormalOrLarger ? typedValue.data : 1, decoratedAdapter.spacing));
                    Context context3 = onlineStoriesView.getContext();
                    int spanCount = typedValue.data;
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context3, spanCount);
                    OnlineStoriesAdapter onlineStoriesAdapter = onlineStoriesView.adapter;
                    if (onlineStoriesAdapter == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // The lookup is built with the same span count as the manager;
                    // GridLayoutManager rejects a span size larger than its span count.
                    gridLayoutManager.setSpanSizeLookup(ArticleUtils.createSpanSizeLookup(isNormalOrLarger, onlineStoriesAdapter, spanCount));
                    onlineStoriesView.setLayoutManager(gridLayoutManager);
                    // The decoration and the layout manager are in place before the adapter is
                    // attached, and the adapter passed here is the field assigned above.
                    onlineStoriesView.setAdapter(onlineStoriesView.adapter);
                    return;
                }
                return;
            }
        }
        // This is reached both for other resource states and for a loaded empty id, and only an
        // error resource shows the error.
        if (onlineStoriesResource instanceof Resource.Error) {
            OnlineStoriesView.showError(onlineStoriesView);
        }
    }
}
