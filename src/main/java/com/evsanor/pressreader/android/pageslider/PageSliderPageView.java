/*
 * A single slider cell that shows a page thumbnail, a label, a current-page marker and a logo
 * placeholder. setPage binds a page, sizes the cell from the thumbnail decode width at a fixed
 * height, and marks the cell current when the current page falls in its page-number range. It then
 * activates the cell. Activation uses the controller's cached bitmap if there is one; otherwise it
 * starts an async load whose result is applied on the main thread. Rebinding to a different page
 * or deactivating disposes the pending load. Subclasses can replace the layout and the width
 * calculation.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.issue.page.Page;
import app.pdf.thumbnail.PageThumbnails;
import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import app.pageslider.PageSliderController;
import app.core.render.DimenRes;
import app.core.render.LayoutRes;
import app.newspaper.render.ViewIds;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class PageSliderPageView extends LinearLayout {

    /**
     * Static values read from the application context when the class loads, so PressApp.instance
     * must be initialized before first use.
     */
    public static int imageHeight = PressApp.instance.appContext.getResources().getDimensionPixelOffset(DimenRes.slider_item_image_height);
    public static int slotWidth = PressApp.instance.appContext.getResources().getDimensionPixelOffset(DimenRes.slider_item_width);

    public final View pageSliderRoot;

    public Page page;
    public final View currentIndicator;
    public final View divider;
    public final TextView pageNumberText;
    public final ImageView preview;
    public PageSliderController loader;
    /**
     * setPage uses the first and last entries as the inclusive bounds of this cell's pages, so the
     * array must not be empty.
     */
    public int pageNumbers[];
    public boolean active;

    /**
     * Handle of the in-flight thumbnail load, or null when none has been started or it was
     * cancelled.
     */
    public Disposable imageRequest;
    public int imageWidth;
    public View imageTint;
    public View logo;

    public PageSliderPageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // getLayoutId is overridable and is called during construction, so an override must not
        // rely on subclass instance fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        pageSliderRoot = findViewById(ViewIds.pageSliderRoot);
        findViewById(ViewIds.imageParent);

        currentIndicator = findViewById(ViewIds.viewSliderCurrent);
        divider = findViewById(ViewIds.viewDivider);
        pageNumberText = (TextView) findViewById(ViewIds.txtPageNumber);
        preview = (ImageView) findViewById(ViewIds.imagePreview);
        imageTint = findViewById(ViewIds.imageTint);
        logo = findViewById(ViewIds.logo);
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public static int getImageHeight() {
        return imageHeight;
    }

    public int getLayoutId() {
        return LayoutRes.page_slider_page;
    }

    public void setPage(PageSliderController loader, Page page, Page currentPage) {
        Page old = this.page;
        this.page = page;
        // A null page hides the cell and, in the else branch, resets its width and cancels any
        // load.
        setVisibility(page == null ? View.GONE : View.VISIBLE);
        if (this.page != null) {
            this.loader = loader;
            pageNumbers = loader.getPageNumbers(page);

            pageNumberText.setGravity(page != null && page.spread.rightToLeft ? Gravity.RIGHT : Gravity.LEFT);

            // Must come after this.page is assigned, because computeImageWidth reads the bound
            // page.
            imageWidth = computeImageWidth();
            pageSliderRoot.getLayoutParams().width = imageWidth;

            if (ArticleUtils.isNormalOrLarger() && page != null) {
                pageNumberText.setText(page.label);
            }

            boolean current = false;
            if (currentPage != null) {
                // For example, with pageNumbers {4, 5}, current page 5 marks the cell current and
                // page 6 does not.
                if (currentPage.number >= pageNumbers[0] && currentPage.number <= pageNumbers[pageNumbers.length - 1]) {
                    current = true;
                }
            }
            currentIndicator.setVisibility(current ? VISIBLE : INVISIBLE);
            if (divider != null)
                divider.setVisibility(!current ? VISIBLE : INVISIBLE);

            // The logo is 10dp narrower than the image, capped at 60dp. A 50dp image gives a 40dp
            // logo; a 200dp image gives 60dp.
            logo.getLayoutParams().width = Math.min(imageWidth - ArticleUtils.scaleToDensity(10), ArticleUtils.scaleToDensity(60));

            // Rebinding the same page keeps the shown bitmap and any pending request. Only a
            // different page clears the image and cancels the old load.
            if (old == null || !old.equals(page)) {
                cancelImageLoad();
                preview.setImageBitmap(null);
            }
            // A non-forced activation reuses a pending load or a cached bitmap before starting a
            // new request.
            setActive(true, false);
        } else {
            imageWidth = 0;
            cancelImageLoad();
        }
    }

    public int computeImageWidth() {
        return PageThumbnails.createDecodeOptions(page.spread.document, page.number, 0, imageHeight).outWidth;
    }

    public static int measureImageWidth(Page page) {
        return PageThumbnails.createDecodeOptions(page.spread.document, page.number, 0, imageHeight).outWidth;
    }

    public void cancelImageLoad() {
        // Disposes only a live request. Clearing the field then lets setActive treat the cell as
        // having no load in progress.
        if (imageRequest != null && !imageRequest.isDisposed()) {
            imageRequest.dispose();
        }
        imageRequest = null;
    }

    public final void loadImageAsync() {
        cancelImageLoad();

        // Results are moved to the main thread because applying them touches views.
        imageRequest = loader.loadBitmap(page, getPageImageHeight())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PageSliderController.CachedPage>() {
                    @Override
                    public void accept(PageSliderController.CachedPage cachedPage) throws Exception {
                        PageSliderPageView.applyImageResult(PageSliderPageView.this, cachedPage);
                    }
                });
    }

    public static void applyImageResult(PageSliderPageView pageView, PageSliderController.CachedPage cachedPage) {
        pageView.setImage(cachedPage);
    }

    private void setImage(PageSliderController.CachedPage cachedPage) {
        preview.setImageBitmap(cachedPage.bitmap);
        // The tint shows only for images served from disk, and the logo stands in for blank pages
        // or missing bitmaps.
        imageTint.setVisibility(cachedPage.fromDisk ? VISIBLE : INVISIBLE);
        logo.setVisibility((cachedPage.blank || null == cachedPage.bitmap) ? VISIBLE : INVISIBLE);
    }


    public void setActive(boolean active, boolean force) {
        // Unbound cells ignore activation, so loader and page are never touched while null.
        if (page == null) {
            return;
        }

        if (active) {
            this.active = true;
            // Forcing always restarts the load, even when a request is pending or a cached bitmap
            // exists.
            if (force) {
                loadImageAsync();
            } else if (imageRequest == null || imageRequest.isDisposed()) {
                PageSliderController.CachedPage cachedPage = loader.getCachedBitmap(page);
                if (cachedPage != null) {
                    setImage(cachedPage);
                } else {
                    loadImageAsync();
                }
            }
        } else {
            // Deactivating cancels loading but leaves the current bitmap on screen.
            this.active = false;
            cancelImageLoad();
        }
    }

    public int getPageImageHeight() {
        return imageHeight;
    }


}
