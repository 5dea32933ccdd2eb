/*
 * Shows each channel as one line of text. setItems replaces the whole list and redraws it, and
 * onBindViewHolder puts the channel's publication title into the row. Each row's click listener
 * receives the adapter and the item, so it can reach the adapter's listener, which is set directly
 * on the public field.
 */
package app.channels.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.Publication;
import app.oem.channels.model.ChannelListModel;

import java.util.Collections;
import java.util.List;

/**
 * The channel picker's rows: each channel shows its title's name, and a tap hands the title to
 * the listener.
 */
public final class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ChannelViewHolder> {

    public interface NewspaperSelectionListener {
        void onNewspaperSelected(Publication publication);
    }

    public NewspaperSelectionListener listener;
    public List<? extends ChannelListModel> items = Collections.emptyList();

    public final void setItems(List<? extends ChannelListModel> items) {
        // A null list becomes an empty one, so getItemCount never sees null; notifyDataSetChanged
        // then redraws every row.
        this.items = items != null ? items : Collections.<ChannelListModel>emptyList();
        notifyDataSetChanged();
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        ChannelListModel item = items.get(position);
        // Every item must be a ChannelItem; any other ChannelListModel throws ClassCastException
        // here.
        holder.title.setText(((ChannelListModel.ChannelItem) item).publication.title);
        // A new listener is created on each bind so that a recycled row carries the item for its
        // current position.
        holder.itemView.setOnClickListener(new ChannelItemClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ChannelViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            // text1 is the single TextView in android.R.layout.simple_list_item_1.
            title = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
