/*
 * Pushes each channel-list update from the view model into the controller's list and loading
 * status view. On the first update with no ChannelsAdapter attached, it creates one, fills it and
 * wires a ChannelsNewspaperSelector so that taps reach the controller; later updates only replace
 * the items. Views that onDestroyView has nulled are skipped.
 */
package app.channels.controller;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.notify.Resource;
import app.article.util.ArticleUtils;
import app.main.startup.StringResources;
import app.channels.adapter.ChannelsAdapter;
import app.oem.channels.model.ChannelListModel;

import java.util.List;

public final class ChannelsDataObserver<T> implements Observer<Resource<List<? extends ChannelListModel>>> {
    public final ChannelsViewController controller;

    @Override
    public void onChanged(Resource<List<? extends ChannelListModel>> resource) {
        ChannelsViewController channelsViewController = this.controller;
        // The raw cast drops the wildcard so that the list can be handed to setItems as it is.
        List<? extends ChannelListModel> list = (List) resource.data();
        RecyclerView recyclerView = channelsViewController.recyclerView;
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // An adapter of any other type is treated like no adapter, so it is replaced by a new
            // ChannelsAdapter.
            if (!(adapter instanceof ChannelsAdapter)) {
                adapter = null;
            }
            ChannelsAdapter channelsAdapter = (ChannelsAdapter) adapter;
            if (channelsAdapter == null) {
                ChannelsAdapter newAdapter = new ChannelsAdapter();
                newAdapter.setItems(list);
                newAdapter.listener = new ChannelsNewspaperSelector(channelsViewController);
                recyclerView.setAdapter(newAdapter);
            } else {
                channelsAdapter.setItems(list);
            }
        }
        // Runs even when the list view is gone, so the status view still reflects the resource's
        // state.
        ChannelsViewController channelsViewController2 = this.controller;
        LoadingStatusView loadingStatusView = channelsViewController2.loadingStatusView;
        if (loadingStatusView != null) {
            ArticleUtils.bindCollectionLoadingStatus(resource, loadingStatusView, null, channelsViewController2.getString(StringResources.channels_empty_result));
        }
    }

    public ChannelsDataObserver(ChannelsViewController channelsViewController) {
        this.controller = channelsViewController;
    }
}
