/*
 * Handles a download event for a newspaper view on whatever thread runs it. For a page-chunk
 * payload near the current page, it refreshes the logo progress overlays while the chunk is
 * unfinished, then restores the render state once it is done. For other payloads it restores the
 * render state when the type is 128 or a neighbouring page is not yet in the PDF controller, and
 * type 128 also rebinds the page slider.
 */
package app.core;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.view.LogoLoaderLayout;

import app.events.DownloadEvent;
import app.pdf.PageChunk;

public class PageRenderTask implements Runnable {
    public final NewspaperView view;
    public final DownloadEvent event;

    public PageRenderTask(NewspaperView view, DownloadEvent event) {
        this.view = view;
        this.event = event;
    }

    @Override
    public void run() {
        // Nothing runs once the view is finishing, has no render view, or its issue has no page
        // list, so a late event on a closed screen is ignored.
        if (!view.isFinishing() && view.renderView != null && view.issue.getPageList() != null) {
            if (event.payload instanceof PageChunk) {
                PageChunk chunk = (PageChunk) event.payload;
                // Only chunks within one page of the current page matter: current page 5 with
                // chunk pages 6 to 8 passes, since 5 >= 5 and 5 <= 9, but current page 4 does not.
                if (view.issue.currentPage >= chunk.startPage - 1
                        && view.issue.currentPage <= chunk.endPage + 1) {
                    // While the chunk is below 100 or the event is incomplete, only logo loaders
                    // tagged with a page index get their progress updated.
                    if (chunk.progress < 100 || !event.isComplete) {
                        NewspaperRenderView rv = (NewspaperRenderView) view.renderSwitcher.getCurrentView();
                        if (rv != null && rv.pdfDocumentController != null) {
                            for (LogoLoaderLayout logoLoader : rv.logoLoaders) {
                                Integer taggedPageIndex = (Integer) logoLoader.getTag();
                                if (taggedPageIndex != null) {
                                    rv.updateLogoProgress(taggedPageIndex, logoLoader);
                                }
                            }
                        }
                    } else {
                        NewspaperView.restoreRenderState(view);
                    }
                }
            } else {
                boolean doRestore = event.type == 128;
                if (!doRestore && view.pdfController != null) {
                    // The range is clamped to page 1 and pageCount: current page 1 of 10 checks
                    // pages 1 and 2, and the first page missing from the controller forces a
                    // restore.
                    int page = Math.max(1, view.issue.currentPage - 1);
                    while (page <= Math.min(view.issue.currentPage + 1, view.issue.pageCount)) {
                        // restore state if a nearby page is not rendered yet
                        if (!view.pdfController.hasPage(page)) {
                            doRestore = true;
                            break;
                        }
                        page++;
                    }
                }
                if (doRestore) {
                    NewspaperView.restoreRenderState(view);
                }
                if (event.type == 128 && view.issue.getPageList() != null && view.pageSlider != null) {
                    view.pageSlider.bindData(view.issue);
                }
            }
        }
    }
}
