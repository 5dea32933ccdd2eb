package app.search.data;

import android.view.View;

import com.evsanor.pressreader.android.search.SearchListItem;

import app.core.StringResourceIds;
import app.core.StyleRes;
import app.notify.ServiceRegistry;
import app.feed.net.RestRequest;
import app.di.providers.PressApp;

import z0.b.b;
import z0.b.d0.a;
import z0.b.f0.e.a.j;

/**
 * Link-styled row that wipes search history both locally and on the server.
 */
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
            // This runs on the adapter's disposables before the two new subscriptions are added to
            // the same container.
            this.adapter.disposables.a();
            a disposables = this.adapter.disposables;
            SearchHistoryStore historyStore = PressApp.instance.getSearchHistory();
            if (historyStore == null) {
                throw null;
            }
            // Clear the local history in the background, then remove it on the server
            disposables.c(b.c(() -> historyStore.clear()).b(z0.b.i0.a.c).d());
            a requestDisposables = this.adapter.disposables;
            RestRequest request = new RestRequest(ServiceRegistry.getCurrentService(), "fts/RemoveHistory");
            // String.valueOf never returns null here, so SearchArea is always sent as "4".
            String searchArea = String.valueOf(4);
            request.uriBuilder.appendQueryParameter("SearchArea", searchArea == null ? "" : searchArea);
            // The server call is started independently and does not wait for the local clear to
            // finish.
            z0.b.w response = request.execute();
            if (response == null) {
                throw null;
            }
            // When the removal completes, SearchHistoryRefresh runs on the scheduler from
            // z0.b.c0.a.a.a().
            requestDisposables.c(new j<>(response).a(z0.b.c0.a.a.a()).c().b(new SearchHistoryRefresh(this)));
        });
        return searchListItem;
    }

    public ClearHistoryItemView(SearchAdapter searchAdapter, Object obj, SearchAdapter.ItemType itemType) {
        searchAdapter.super(obj, itemType);
        this.adapter = searchAdapter;
    }
}
