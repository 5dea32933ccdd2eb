/*
 * Variant of the collections list for browsing the user's collections: no issue, page set or
 * header, and its own title resource and row holder. Tapping a row publishes CollectionRef(4,
 * collection) instead of doing nothing, and row checkboxes are hidden.
 */
package app.collections.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.core.LayoutRes;
import app.core.StringResourceIds;
import app.events.EventBus;
import app.reading.misc.CollectionRef;
import app.util.StringUtils;

import java.util.List;

public class MyCollectionsAdapter extends CollectionsAdapterBase {

    public MyCollectionsAdapter(List<Collection> collections) {
        // With no header and no page set, position 0 is the create row and the header view types
        // never occur.
        super(collections, null, null, null, false);
    }

    @Override
    public RecyclerView.ViewHolder createLabelViewHolder(LayoutInflater li, ViewGroup parent) {
        return new MyCollectionViewHolder(li.inflate(LayoutRes.labels_list_label,
            parent, false));
    }

    @Override
    public int getAddToCollectionTitleRes() {
        return StringResourceIds.my_collections;
    }

    @Override
    public String toString() {
        String name = StringUtils.newBuilder(" Adapter ")
            .append(getClass().getName())
            .append(" CollectionsAdapter").toString();
        String count = " Count " + getItemCount();
        return name + count;
    }

    public class MyCollectionViewHolder extends CollectionViewHolder {

        public MyCollectionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onItemClicked(Collection collection) {
            EventBus.instance.bus.publish(new CollectionRef(4, collection));
        }

        @Override
        public void bind(int position, com.chauthai.swipereveallayout.ViewBinderHelper swipeHelper) {
            super.bind(position, swipeHelper);
            // Runs after super.bind, which still sets the checked state and listener; INVISIBLE
            // keeps the checkbox's space so row content stays aligned.
            checkBox.setVisibility(View.INVISIBLE);
        }
    }
}
