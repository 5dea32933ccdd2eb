package app.localstore.list;

import android.view.View;

import app.util2.AppUtils;

public class CategoryItemClickListener implements View.OnClickListener {
    public final CategoryAdapter adapter;
    public final PublicationsIssuesContract.ItemViewHolder holder;
    
    public CategoryItemClickListener(CategoryAdapter adapter, PublicationsIssuesContract.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    
    public void onClick(View v) {
        PublicationsIssuesContract.FilterSelectListener listener = adapter.host.listener;
        if(listener != null)
            listener.onItemSelected(adapter.category.items.get(holder.getAdapterPosition()));
        // The popup is hidden 100 ms after the selection is reported, and even when no listener is
        // set.
        AppUtils.getMainHandler().postDelayed(new DismissPopupRunnable(this), 100L);
    }
}
