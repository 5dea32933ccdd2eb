/*
 * Handles a tap on a popup row: passes the tapped entry to the host's selection listener, if one
 * is set, then hides the popup shortly after.
 */
package app.localstore.list;

import android.view.View;

import app.util2.AppUtils;

public class CategoryItemClickListener implements View.OnClickListener {
    public final CategoryAdapter adapter;
    public final FilterMenuAdapter.ItemViewHolder holder;
    
    public CategoryItemClickListener(CategoryAdapter adapter, FilterMenuAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    
    public void onClick(View v) {
        FilterMenuAdapter.FilterSelectListener listener = adapter.host.listener;
        if(listener != null)
            listener.onItemSelected(adapter.category.items.get(holder.getAdapterPosition()));
        AppUtils.getMainHandler().postDelayed(new DismissPopupRunnable(this), 100L);
    }
}
