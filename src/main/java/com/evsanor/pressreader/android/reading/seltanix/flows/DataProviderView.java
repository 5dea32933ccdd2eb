/*
 * A feed list for a caller-chosen view mode, with the search and menu icons hidden and the
 * position button shown only when showSearch is true.
 */
package com.evsanor.pressreader.android.reading.seltanix.flows;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor;

import app.core.ResourceIds2;
import pelridor.settings.FlowBlockListener;
import app.reading.view.PageSizeCalculator;
import app.articlehtml.ArticleHtmlController;

public class DataProviderView extends FlowBlockListView {

    public DataProviderView(NativePelriDor nativePelriDor,
                            ArticleHtmlController.ViewMode viewMode,
                            FlowBlockListener flowListener,
                            app.pdf.PdfDocumentController pdfController,
                            PageSizeCalculator pageSizeCalculator,
                            boolean showSearch) {
        super(nativePelriDor, viewMode, flowListener, pdfController, pageSizeCalculator);
        positionView.setVisibility(showSearch ? VISIBLE : GONE);
        searchView.setVisibility(GONE);
        menuView.setVisibility(GONE);
        View iconsView = toolbar.findViewById(ResourceIds2.iconsWithSearch);
        int paddingLeft = iconsView.getPaddingLeft(), paddingTop = iconsView.getPaddingTop(), paddingBottom = iconsView.getPaddingBottom();
        // Keeps the icon group's left, top and bottom padding and sets its right padding to zero,
        // next to the hidden search and menu icons.
        iconsView.setPadding(paddingLeft, paddingTop, 0, paddingBottom);
    }

}
