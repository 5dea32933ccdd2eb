package app.publications.details;

import android.view.View;

import app.localstore.list.FilterMenuAdapter;
import com.evsanor.pressreader.android.publications.view.FilterButtonsView;

/** A tap on a filter button of the hub goes to the adapter's listener. */
public final class FilterButtonsListener implements FilterButtonsView.OnItemClickListener {
    public final PublicationsAdapter adapter;

    public FilterButtonsListener(PublicationsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(FilterMenuAdapter.FilterItem item, View view) {
        PublicationsAdapter.Listener listener = adapter.getListener();
        if (listener != null) {
            listener.onPublicationClicked(item, view);
        }
    }
}
