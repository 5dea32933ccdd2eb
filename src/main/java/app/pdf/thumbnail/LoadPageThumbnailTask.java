/*
 * Holds what a page thumbnail load needs: the PDF document, library item, page number and width.
 * The target view is bound by page number with loading shown.
 */
package app.pdf.thumbnail;

import android.widget.ImageView;

import ep.odyssey.PdfDocument;

import app.library.item.LibraryItem;

public class LoadPageThumbnailTask extends ThumbnailTask {

    public final Integer pageNumber;
    public final PdfDocument document;
    public final LibraryItem page;
    public final int pageWidth;

    public LoadPageThumbnailTask(PdfDocument document, ImageView view, LibraryItem page, int pageNumber, int pageWidth) {
        super("LoadPageThumbnailTask");

        target.bind(view, pageNumber, true);

        this.pageNumber = pageNumber;
        this.page = page;
        this.pageWidth = pageWidth;
        this.document = document;
    }
}
