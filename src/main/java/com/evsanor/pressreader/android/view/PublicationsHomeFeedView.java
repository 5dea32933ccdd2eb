/*
 * Reuses HomeFeedView and only replaces two hooks. createAdapter returns a
 * PublicationsHomeFlowAdapter built from the same arguments, and wrapListener puts a
 * HomeFeedPresenter, tied to this view, around the given listener. The constructor passes
 * everything straight to the base class unchanged.
 */
package com.evsanor.pressreader.android.view;

import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor;
import com.evsanor.pressreader.android.reading.seltanix.flows.HomeFeedView;

import app.articlehtml.ArticleHtmlController.ViewMode;
import app.collections.adapter.SuggestionFeedAdapter;
import app.feed.home.ArticleSource;
import app.publications.flow.HomeFeedPresenter;
import app.publications.flow.PublicationsHomeFlowAdapter;
import app.reading.view.PageSizeCalculator;
import pelridor.settings.FlowBlockListener;

/**
 * The home feed with the followed publications' blocks on top: its adapter is a
 * PublicationsHomeFlowAdapter and its listener a HomeFeedPresenter, which opens the publications'
 * list from their header.
 */
public class PublicationsHomeFeedView extends HomeFeedView {

    public PublicationsHomeFeedView(NativePelriDor pelriDor, FlowBlockListener listener,
                                    app.pdf.PdfDocumentController pdfDocumentController,
                                    PageSizeCalculator pageSource) {
        super(pelriDor, listener, pdfDocumentController, pageSource);
    }

    @Override
    public SuggestionFeedAdapter createAdapter(ArticleSource provider,
                                               FlowBlockListener listener,
                                               app.pdf.PdfDocumentController eventBus,
                                               PageSizeCalculator pageSource,
                                               ViewMode mode,
                                               Boolean showTime,
                                               Runnable callback) {
        // All seven arguments go through unchanged and in the same order; eventBus is the
        // PdfDocumentController.
        return new PublicationsHomeFlowAdapter(provider, listener, eventBus, pageSource, mode, showTime, callback);
    }

    @Override
    public FlowBlockListener wrapListener(FlowBlockListener listener) {
        // The presenter gets this view together with the original listener, so it can act on the
        // feed and still pass block events on.
        return new HomeFeedPresenter(this, listener);
    }
}
