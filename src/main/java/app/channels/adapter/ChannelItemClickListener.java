/*
 * Handles a tap on one channel row by passing that row's publication to whatever selection
 * listener the adapter holds at click time; with no listener the tap is ignored.
 */
package app.channels.adapter;

import android.view.View;

import app.oem.channels.model.ChannelListModel;

public final class ChannelItemClickListener implements View.OnClickListener {
    public final ChannelsAdapter adapter;
    public final ChannelListModel item;

    @Override
    public final void onClick(View view) {
        ChannelsAdapter.NewspaperSelectionListener listener = adapter.listener;
        if (listener != null) {
            // The cast throws ClassCastException if item is not a ChannelItem.
            listener.onNewspaperSelected(((ChannelListModel.ChannelItem) item).publication);
        }
    }

    public ChannelItemClickListener(ChannelsAdapter adapter, ChannelListModel item) {
        this.adapter = adapter;
        this.item = item;
    }
}
