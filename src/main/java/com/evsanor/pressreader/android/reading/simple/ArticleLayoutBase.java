/*
 * An abstract FrameLayout base that carries what an article view works with: the article, its
 * image, a caption, a PDF controller and the issue id, all in public fields. The constructors only
 * pass through to FrameLayout.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.issue.page.Article;
import app.issue.page.Article2;
import app.pdf.PdfDocumentController;

public abstract class ArticleLayoutBase extends FrameLayout {

    public Article article;
    public Article2 articleImage;
    public String caption;
    public PdfDocumentController pdfController;
    /** The issue the shown article was opened from, when known. */
    public String issueId;

    public ArticleLayoutBase(Context context) {
        super(context);
    }

    public ArticleLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleLayoutBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Article getArticle() {
        return article;
    }

    /**
     * Only stores the controller for subclasses to read.
     */
    public void setPdfController(PdfDocumentController pdfController) {
        this.pdfController = pdfController;
    }
}
