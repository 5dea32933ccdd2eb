package app.localstore.list;

import android.view.View;

public class CategoryClickListener implements View.OnClickListener {
    public final PublicationsIssuesContract host;
    public final PublicationsIssuesContract.SectionItem category;
    
    public CategoryClickListener(PublicationsIssuesContract host, PublicationsIssuesContract.SectionItem category) {
        this.host = host;
        this.category = category;
    }

    /**
     * Opens the popup titled with this category and listing its items; the category serves as both
     * source and category of the adapter.
     */
    public void onClick(View v) {
        PublicationsIssuesContract host = this.host;
        PublicationsIssuesContract.SectionItem category = this.category;
        host.catalogHelper.popup.setTitle(category.title);
        host.catalogHelper.popup.getList().setAdapter(new CategoryAdapter(host, category, category));
        host.catalogHelper.popup.setShowPopup(true);
    }
}
