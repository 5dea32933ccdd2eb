/*
 * Opens a category in the filter popup: sets the popup title, installs a new CategoryAdapter for
 * that category, then shows the popup.
 */
package app.localstore.list;

import android.view.View;

public class CategoryClickListener implements View.OnClickListener {
    public final FilterMenuAdapter host;
    public final FilterMenuAdapter.SectionItem category;
    
    public CategoryClickListener(FilterMenuAdapter host, FilterMenuAdapter.SectionItem category) {
        this.host = host;
        this.category = category;
    }

    public void onClick(View v) {
        FilterMenuAdapter host = this.host;
        FilterMenuAdapter.SectionItem category = this.category;
        host.catalogHelper.filterPopup.setTitle(category.title);
        // The category is passed as both the source and the listed category, so the popup lists
        // that category's own items.
        host.catalogHelper.filterPopup.getList().setAdapter(new CategoryAdapter(host, category, category));
        host.catalogHelper.filterPopup.setShowPopup(true);
    }
}
