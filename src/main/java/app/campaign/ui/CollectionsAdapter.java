/*
 * Read-only list of a channel's collection names, used by the offline dialog in ChannelViewHolder.
 * The item count and each row's text come from the holder's channel.ranking.stats when the adapter
 * runs, so the holder must already be bound. Rows are simple_user_layout views held by
 * UserViewHolder and get no click handlers.
 */
package app.campaign.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.LayoutRes;
import app.publications.flow.BaseFlowAdapter;
import app.ui.dialogs.UserViewHolder;

public class CollectionsAdapter extends BaseFlowAdapter {

    public final ChannelViewHolder channel;

    public CollectionsAdapter(ChannelViewHolder channel) {
        this.channel = channel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.simple_user_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UserViewHolder) holder).usernameView.setText(channel.channel.ranking.stats.get(position).name);
    }

    @Override
    public int getItemCount() {
        return channel.channel.ranking.stats.size();
    }
}
