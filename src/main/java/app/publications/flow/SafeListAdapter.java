/*
 * A ListAdapter base whose submitList turns an empty list into null, so an empty update clears the
 * adapter in the same way as a null one. setItems goes through the same path.
 */
package app.publications.flow;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import androidx.recyclerview.widget.DiffUtil;

public abstract class SafeListAdapter<T, VH extends RecyclerView.ViewHolder> extends androidx.recyclerview.widget.ListAdapter<T, VH> {
    public SafeListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    /** Shows the given items in place of the current ones. */
    public void setItems(List<T> items) {
        submitList(items);
    }

    @Override
    public void submitList(List<T> list) {
        // For example, submitList(new ArrayList()) reaches ListAdapter as null, while a list of
        // two items passes through unchanged.
        if (list == null || list.size() == 0) {
            super.submitList((List) null);
        } else {
            super.submitList(list);
        }
    }
}
