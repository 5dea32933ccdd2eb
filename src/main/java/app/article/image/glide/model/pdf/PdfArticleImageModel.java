package app.article.image.glide.model.pdf;

import app.issue.page.Article2;
import app.pdf.PdfDocumentController;

/**
 * Glide model of an article image that is cut from the issue's PDF page instead of being
 * downloaded: the document and the image (its page and area).
 */
public class PdfArticleImageModel {
    public final PdfDocumentController controller;
    public final Article2 image;

    public PdfArticleImageModel(PdfDocumentController controller, Article2 image) {
        this.controller = controller;
        this.image = image;
    }
}
