/*
 * Binds the clear history row. A click wipes the local search history on an IO thread and asks the
 * server to remove history too. Both subscriptions go into the adapter's requestDisposables, which
 * is cleared first, so whatever it held is disposed before these start. The server call is a
 * RestRequest to fts/RemoveHistory whose Single is turned into a Completable. When it ends,
 * SearchHistoryRefresh may show the drop-down again.
 */
package app.search.data;

import android.view.View;

import com.evsanor.pressreader.android.search.SearchListItem;

import app.core.StringResourceIds;
import app.core.StyleRes;
import app.notify.ServiceRegistry;
import app.feed.net.RestRequest;
import app.di.providers.PressApp;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

public class ClearHistoryItemView extends SearchAdapter.Item {
    public final SearchAdapter adapter;

    @Override
    public View bindView(View view) {
        SearchListItem searchListItem = (SearchListItem) view;
        if (searchListItem == null) {
            searchListItem = new SearchListItem(this.adapter.getContext(), null);
        }
        searchListItem.titleView.setTextAppearance(this.adapter.getContext(), StyleRes.search_links);
        searchListItem.titleView.setText(this.adapter.getContext().getString(StringResourceIds.clear_history));
        searchListItem.setOnClickListener(clicked -> {
            // Anything still pending in the shared set, such as an earlier clear, is disposed here
            // before the two new subscriptions are added.
            this.adapter.requestDisposables.clear();
            CompositeDisposable disposables = this.adapter.requestDisposables;
            SearchHistoryStore historyStore = PressApp.instance.getSearchHistory();
            // A null history store ends the click with a NullPointerException before either
            // request starts.
            if (historyStore == null) {
                throw null;
            }
            // Clear the local history in the background, then remove it on the server
            disposables.add(Completable.fromAction(() -> historyStore.clear()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe());
            CompositeDisposable requestDisposables = this.adapter.requestDisposables;
            RestRequest request = new RestRequest(ServiceRegistry.getDefaultService(), "fts/RemoveHistory");
            // String.valueOf(4) yields "4", so the request carries SearchArea=4.
            String searchArea = String.valueOf(4);
            request.uriBuilder.appendQueryParameter("SearchArea", searchArea == null ? "" : searchArea);
            io.reactivex.Single response = request.execute();
            if (response == null) {
                throw null;
            }
            // When the removal completes, SearchHistoryRefresh runs on the scheduler from
            // io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
            requestDisposables.add(new CompletableFromSingle<>(response).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).onErrorComplete().subscribe(new SearchHistoryRefresh(this)));
        });
        return searchListItem;
    }

    public ClearHistoryItemView(SearchAdapter searchAdapter, Object data, SearchAdapter.ItemType itemType) {
        searchAdapter.super(data, itemType);
        this.adapter = searchAdapter;
    }
}
