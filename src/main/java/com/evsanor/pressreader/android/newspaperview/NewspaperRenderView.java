/*
 * Hosts one page-rendering child, single or double page as chosen by a styled attribute, and a
 * pool of LogoLoaderLayout overlays that show a logo and download progress per page. showLogo
 * reuses an overlay that is either free or already tagged with the requested page, and creates a
 * new one only when none fits. resetLogos frees the whole pool by clearing tags and moving the
 * overlays off to the side. Progress is read from pdfDocumentController, which must be set through
 * its setter before showLogo will show any progress.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evsanor.pressreader.android.view.LogoLoaderLayout;

import app.news.reader.android.render.RenderStyleable;

import app.pdf.PdfDocumentController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewspaperRenderView extends RelativeLayout {
    /**
     * Overlays are kept for reuse; an overlay with a null tag is free, and a tagged one is bound
     * to that page index.
     */
    public List<LogoLoaderLayout> logoLoaders = new ArrayList<>();
    public BaseRenderView currentView;
    public PdfDocumentController pdfDocumentController;

    public NewspaperRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewspaperRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        // defStyleAttr is passed here for attribute lookup, but not to the superclass constructor.
        TypedArray a = context.obtainStyledAttributes(attrs, RenderStyleable.NewspaperRenderView, defStyleAttr, 0);

        int replicaType = a.getInt(RenderStyleable.NewspaperRenderView_replicaType, 0);
        // An absent attribute reads as 0 and gives the single-page view; any other value gives the
        // double-page view.
        if (replicaType == 0) {
            currentView = new SinglePageNewspaperView(context, null);
        } else {
            currentView = new DoublePageNewspaperView(context, null);
        }

        // Inserting the render view at index 0 keeps it beneath overlays that are added later.
        addView(currentView, 0);

        a.recycle();
    }

    public void resetLogos() {
        for (LogoLoaderLayout logoLoader : logoLoaders) {
            // Moving the overlay 500 px to the left takes it out of view, and clearing the tag
            // marks it free for showLogo.
            logoLoader.setTranslationX(-500);
            logoLoader.setTag(null);
        }
    }

    public BaseRenderView getCurrent() {
        return currentView;
    }

    public void setPdfDocumentController(PdfDocumentController pdfDocumentController) {
        this.pdfDocumentController = pdfDocumentController;
    }

    public void showLogo(Integer pageIndex, float offsetX, boolean stub, boolean indeterminate) {
        // Reuse a free loader or the one already bound to this page
        LogoLoaderLayout logoLoader = null;
        for (LogoLoaderLayout loader : logoLoaders) {
            // The tag is an Integer, so it is compared with equals; the first free or same-page
            // overlay in the list wins.
            if (loader.getTag() == null || loader.getTag().equals(pageIndex)) {
                logoLoader = loader;
                break;
            }
        }
        if (logoLoader == null) {
            logoLoader = new LogoLoaderLayout(getContext(), null);
            // New overlays hide the first progress bar and report through the second one on a
            // 0–100 scale.
            logoLoader.getProgressBar().setVisibility(GONE);
            logoLoader.getProgressBar2().setMax(100);
            logoLoader.getProgressBar2().setVisibility(VISIBLE);
            addView(logoLoader);
            ((LayoutParams)logoLoader.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
            logoLoaders.add(logoLoader);
        }
        logoLoader.setTag(pageIndex);
        logoLoader.setLogoVisibility(stub ? INVISIBLE : VISIBLE);
        logoLoader.getProgressBar2().setVisibility(indeterminate ? GONE : VISIBLE);
        // Centres the logo on offsetX; for example, offsetX 300 with a logo 120 wide gives a
        // translation of 240.
        logoLoader.setTranslationX(offsetX - logoLoader.getLogoWidth() / 2.0f);
        if (pdfDocumentController != null) {
            updateLogoProgress(pageIndex, logoLoader);
        }
    }

    /**
     * Requires pdfDocumentController to be non-null; showLogo checks this before calling.
     */
    public final void updateLogoProgress(Integer pageIndex, LogoLoaderLayout loader) {
        int progress = pdfDocumentController.getProgress(pageIndex);
        // Zero, negative and 100 show an indeterminate bar; a value such as 40 shows a fixed bar
        // at 40 of 100.
        loader.getProgressBar2().setIndeterminate(progress <= 0 || progress == 100);
        loader.getProgressBar2().setProgress(progress);
    }
}
