/*
 * Popup adapter that lists one category's entries. For type 3 it can use a separate category row
 * layout, and each bound row is wired so a tap reports its entry and closes the popup.
 */
package app.localstore.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.resources2.LayoutRes;
import app.di.providers.PressApp;

public class CategoryAdapter extends FilterMenuAdapter.SectionAdapter {
    public final FilterMenuAdapter.SectionItem category;
    public final FilterMenuAdapter host;
    
    public CategoryAdapter(FilterMenuAdapter host, FilterMenuAdapter.SectionItem source, FilterMenuAdapter.SectionItem category) {
        host.super(source);
        this.host = host;
        this.category = category;
    }
    
    @Override
    public FilterMenuAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 3 categories get the category row layout only while the configuration feature is
        // off. Otherwise the parent adapter builds the row.
        if(category.type == 3 && !PressApp.instance.getConfiguration().isFeatureEnabled()) {
            FilterMenuAdapter host = this.host;
            return host.new ItemViewHolder(LayoutInflater.from(host.context).inflate(LayoutRes.local_store_menu_list_item_category, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }
    
    @Override
    public void onBindViewHolder(FilterMenuAdapter.ItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // This is attached after the parent binding, so it replaces any click listener that
        // binding set on the root view.
        holder.content.rootView.setOnClickListener(new CategoryItemClickListener(this, holder));
    }
}
