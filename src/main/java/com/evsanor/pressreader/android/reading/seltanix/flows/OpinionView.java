/*
 * Flow list view for opinion content: it adds nothing to FlowBlockListView and only passes the
 * Opinion view mode, along with the listener, PDF controller and page size calculator, to the base
 * constructor.
 */
package com.evsanor.pressreader.android.reading.seltanix.flows;

import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor;

import pelridor.settings.FlowBlockListener;
import app.reading.view.PageSizeCalculator;
import app.articlehtml.ArticleHtmlController;

import app.pdf.PdfDocumentController;

public class OpinionView extends FlowBlockListView {

    public OpinionView(NativePelriDor nativePelriDor, FlowBlockListener flowBlockListener,
                       PdfDocumentController pdfDocumentController, PageSizeCalculator pageSizeCalculator) {
        super(nativePelriDor, ArticleHtmlController.ViewMode.Opinion, flowBlockListener,
                pdfDocumentController, pageSizeCalculator);
    }
}
