/*
 * Shows a category feed list with the search and menu icons hidden, and switches between the list
 * and an empty placeholder once data has loaded.
 */
package com.evsanor.pressreader.android.reading.seltanix.flows;

import android.os.Handler;
import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor;

import app.core.ResourceIds2;
import app.core.StringResourceIds;
import app.article.util.ArticleUtils;
import pelridor.settings.FlowBlockListener;
import app.reading.view.PageSizeCalculator;
import app.articlehtml.ArticleHtmlController;

public class CategoryView extends FlowBlockListView {

    public int itemHeight = ArticleUtils.scaleToDensity(48);
    public Handler handler = new Handler();

    public boolean isLoaded = false;

    public CategoryView(NativePelriDor nativePelriDor,
                        FlowBlockListener flowListener,
                        app.pdf.PdfDocumentController pdfController,
                        PageSizeCalculator pageSizeCalculator) {
        super(nativePelriDor, ArticleHtmlController.ViewMode.Category, flowListener, pdfController, pageSizeCalculator);

        String title = getContext().getString(StringResourceIds.bookmarks);
        setTitle(title);

        menuView.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        menuView.setVisibility(View.GONE);
    }

    public final void updateEmptyState() {

        // Until isLoaded is set, neither the placeholder nor the list visibility is touched.
        if (!isLoaded) {
            return;
        }

        // rows of type 12 and 6 do not count as content
        boolean isEmpty = true;
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            // The list counts as empty when every row has view type 12 or 6, including when it has
            // no rows; e.g. types [12, 6] show the placeholder and [12, 3] show the list.
            if (type != 12 && type != 6) {
                isEmpty = false;
                break;
            }
        }

        findViewById(ResourceIds2.empty_data_placeholder).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
