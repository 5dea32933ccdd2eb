package app.localstore.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.resources2.LayoutRes;
import app.di.providers.PressApp;

/**
 * Popup adapter for one category; every row it binds reports its item through
 * CategoryItemClickListener.
 */
public class CategoryAdapter extends PublicationsIssuesContract.SectionAdapter {
    public final PublicationsIssuesContract.SectionItem category;
    public final PublicationsIssuesContract host;
    
    public CategoryAdapter(PublicationsIssuesContract host, PublicationsIssuesContract.SectionItem source, PublicationsIssuesContract.SectionItem category) {
        host.super(source);
        this.host = host;
        this.category = category;
    }
    
    @Override
    public PublicationsIssuesContract.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 3 categories use the category row layout while the configuration feature is off;
        // everything else uses the base holder.
        if(category.type == 3 && !PressApp.instance.getConfiguration().isFeatureEnabled()) {
            PublicationsIssuesContract host = this.host;
            return host.new ItemViewHolder(LayoutInflater.from(host.context).inflate(LayoutRes.local_store_menu_list_item_category, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }
    
    @Override
    public void onBindViewHolder(PublicationsIssuesContract.ItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Set on every bind, so a recycled holder gets a listener for its new position.
        holder.content.setOnClickListener(new CategoryItemClickListener(this, holder));
    }
}
