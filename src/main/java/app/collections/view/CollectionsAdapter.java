/*
 * Binds the CollectionList to rows inflated from collections_listview_item. Each bind attaches a
 * click listener that carries the collection and the cid, read at that moment from the listener's
 * controller's view model.
 */
package app.collections.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.core.R;
import app.library.model.CollectionList;

/**
 * The collections of the collections screen, one row each (name and item count); a tap hands the
 * collection to the listener.
 */
public class CollectionsAdapter extends RecyclerView.Adapter<CollectionsAdapter.CollectionHolder> {
    /**
     * Starts non-null, so getItemCount and onBindViewHolder need no null check before data is
     * assigned.
     */
    public CollectionList collections = new CollectionList(0, 0);
    public CollectionSelectHandler listener;

    @Override
    public CollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new CollectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.collections_listview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CollectionHolder holder, int position) {
        final Collection collection = collections.get(position);
        holder.titleView.setText(collection.name);
        holder.countView.setText(collection.contentCount);
        // A new listener is built on every bind, so a recycled row always opens the collection now
        // shown. With no listener set, the cid passed is null.
        holder.itemView.setOnClickListener(new CollectionClickListener(listener, collection, listener != null ? listener.controller.vm.getCid() : null));
    }

    @Override
    public int getItemCount() {
        return collections.size();
    }

    /** Takes the collection tapped on the screen of a cid. */
    public interface CollectionSelectListener {
        void onCollectionSelected(Collection collection, String cid);
    }

    public static class CollectionHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView countView;

        public CollectionHolder(View itemView) {
            super(itemView);
            // The two TextViews are found once per holder, so each rebind only sets text.
            titleView = itemView.findViewById(R.id.title);
            countView = itemView.findViewById(R.id.count);
        }
    }
}
