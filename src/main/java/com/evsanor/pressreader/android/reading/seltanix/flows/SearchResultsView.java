/*
 * Flow list view for search results: it adds nothing to FlowBlockListView and only passes the
 * Search view mode, along with the listener, PDF controller and page size calculator, to the base
 * constructor.
 */
package com.evsanor.pressreader.android.reading.seltanix.flows;

import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor;

import pelridor.settings.FlowBlockListener;
import app.reading.view.PageSizeCalculator;
import app.articlehtml.ArticleHtmlController;

import app.pdf.PdfDocumentController;

public class SearchResultsView extends FlowBlockListView {

    public SearchResultsView(NativePelriDor nativePelriDor, FlowBlockListener flowBlockListener,
                             PdfDocumentController pdfDocumentController, PageSizeCalculator pageSizeCalculator) {
        super(nativePelriDor, ArticleHtmlController.ViewMode.Search, flowBlockListener, pdfDocumentController, pageSizeCalculator);
    }
}
