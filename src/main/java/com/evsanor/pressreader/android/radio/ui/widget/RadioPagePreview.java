/*
 * Shows a thumbnail of the page holding the current article and darkens everything on it except
 * that article's area. bindPage takes the page image from the PDF cache, or else from a URL built
 * on pageSet.imageUrlFormat, or else, when offline, from thumbnail parts stored for the library
 * item. The cache and URL loaders call refreshPreview once the image is in. refreshPreview draws
 * the fog with a rounded cut-out that is animated from its last position when one is known.
 */
package com.evsanor.pressreader.android.radio.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.library.item.LibraryItem;
import app.page.reader.ArticleInfo;
import app.page.reader.PageInfo;
import app.page.reader.ReadingState;
import app.pdf.PdfDocumentController;
import app.pdf.thumbnail.ImageLoader;
import app.pdf.thumbnail.ImageSizes;
import app.pdf.thumbnail.PageThumbnails;
import app.pdf.thumbnail.PreviewRequest;
import app.pdf.thumbnail.ThumbnailTask2;
import app.radio.RadioIds;
import app.radio.RadioLayouts;
import app.radio.ui.anim.RoundRectEvaluator;
import app.util2.AppUtils;

import java.util.Locale;

public class RadioPagePreview extends FrameLayout {
    public ImageView pagePreview;
    public ImageView fogView;
    public ReadingState pageSet;
    public LibraryItem pageProvider;
    public PdfDocumentController pageCache;
    public Bitmap fogBitmap;

    public int pageIndex = -1;
    public ValueAnimator boundsAnimator;
    /**
     * The article rectangle from the last refresh, in preview pixels. bindPage sets it to null, so
     * the next refresh shows the fog without animating.
     */
    public RectF previousBounds;

    public RadioPagePreview(Context context) {
        super(context, null);

        LayoutInflater.from(context)
                .inflate(RadioLayouts.radio_page, this);

        pagePreview = (ImageView) findViewById(RadioIds.page_preview);
        fogView = (ImageView) findViewById(RadioIds.page_preview_fog);
    }

    public void refreshPreview() {
        ArticleInfo article = pageSet.articleAt(pageSet.currentSection, pageSet.currentArticle);
        if (article == null) {
            return;
        }

        PageInfo page = pageSet.pagesByNumber.get(pageIndex);
        // Fits the page to the preview's height: a 1000x1400 page in a 700-pixel-high preview
        // gives scale 0.5 and a 500x700 fog bitmap. Before layout the height is 0, so nothing is
        // drawn.
        float scale = ((float) pagePreview.getHeight()) / page.height;
        if (scale <= 0) {
            return;
        }

        int width = (int) Math.ceil(page.width * scale);
        int height = (int) Math.ceil(page.height * scale);
        Bitmap fogBitmap = this.fogBitmap;

        // reuse the fog bitmap while its size still fits
        if (fogBitmap == null || fogBitmap.getWidth() != width
                || fogBitmap.getHeight() != height) {
            try {
                this.fogBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            } catch (Throwable e) {
                fogView.setImageBitmap(null);
                return;
            }
        }
        if (this.fogBitmap == null) {
            return;
        }

        // fog over whole preview
        Canvas canvas = new Canvas(this.fogBitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // cutout current article zone
        RectF bounds = previousBounds;
        // The old rectangle stays in bounds while previousBounds takes the current article's
        // position scaled to the preview.
        previousBounds = article.position.scaled(scale);

        Path cutout = new Path();
        cutout.addRoundRect(previousBounds, 4, 4, Path.Direction.CW);
        // clipOutPath exists from API 26. Older versions get the same outside-the-path clip by
        // XOR-ing the path with the full-canvas clip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(cutout);
        } else {
            canvas.clipPath(cutout, Region.Op.XOR);
        }

        canvas.drawARGB(0x88, 0, 0, 0);

        if (boundsAnimator != null) {
            boundsAnimator.cancel();
        }

        if (bounds == null) {
            fogView.setImageBitmap(this.fogBitmap);
        } else {
            // Animates the cut-out from the old rectangle to the new one over 750 ms through
            // RoundRectEvaluator, which is given the fog view and the bitmap.
            boundsAnimator = ValueAnimator.ofObject(new RoundRectEvaluator(fogView, this.fogBitmap),
                    bounds, previousBounds)
                    .setDuration(750);
            boundsAnimator.start();
        }
    }

    /**
     * Returns early when the article is on the page already bound. Otherwise it resets the cut-out
     * state and both images before loading.
     */
    public void bindPage(ArticleInfo article) {
        if (article.pageNumber == pageIndex) {
            return;
        }

        pageIndex = article.pageNumber;
        previousBounds = null;
        if (boundsAnimator != null) {
            boundsAnimator.cancel();
        }
        fogView.setImageBitmap(null);
        pagePreview.setImageBitmap(null);

        Bitmap pageImage = null;
        PageInfo page = pageSet.pagesByNumber.get(pageIndex);
        float scale = ((float) page.width) / page.height;

        if (pageCache != null && pageCache.hasPage(pageIndex)) {
            ImageLoader.getInstance().load(new ThumbnailTask2(
                    pageCache.openDocument(pageIndex),
                    pagePreview,
                    pageProvider,
                    pageIndex,
                    (int) (pagePreview.getHeight() * scale),
                    () -> refreshPreview()
            ));
        } else if (AppUtils.isNetworkConnected()) {
            String imageUrl;
            int imageHeight = pagePreview.getHeight();
            // Caps the requested image. A 0.7 ratio and an 800-pixel preview give a 560-pixel
            // width, which is over 500, so the height becomes 480/0.7 = 685 before rounding. A
            // ratio of 0.4 at height 1200 stays under 500 wide and is capped at 1000 instead.
            if (imageHeight * scale > 500) {
                imageHeight = (int)(480 / scale);
                imageHeight = ImageSizes.roundHeight(imageHeight);
            } else if (imageHeight > 1000) {
                imageHeight = ImageSizes.roundHeight(1000);
            } else {
                imageHeight = ImageSizes.roundHeight(imageHeight);
            }
            imageUrl = String.format(Locale.US, pageSet.imageUrlFormat, imageHeight, pageIndex);
            ImageLoader.getInstance().load(new PreviewRequest(pagePreview, imageUrl, this::refreshPreview));
        } else {
            // With no cache and no network, the thumbnail is built synchronously from stored
            // parts, and refreshPreview is not called.
            if (pageProvider != null) {
                pageImage = loadPageImage(pageProvider, pageIndex);

                pagePreview.setImageBitmap(pageImage);
                pagePreview.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Draws each non-null part at the origin onto a bitmap with the size and config of the first
     * part, so later parts cover earlier ones. Returns null when there are no parts or the first
     * part is missing.
     */
    private static Bitmap loadPageImage(LibraryItem pageProvider, int pageIndex) {
        Bitmap[] parts = PageThumbnails.loadPageBitmaps(pageProvider.getPagesDir(), pageIndex);
        if (parts == null || parts.length == 0 || parts[0] == null) {
            return null;
        }

        Bitmap mergedBitmap = Bitmap.createBitmap(parts[0].getWidth(), parts[0].getHeight(), parts[0].getConfig());
        Canvas canvas = new Canvas(mergedBitmap);
        for (Bitmap part : parts) {
            if (part != null) {
                canvas.drawBitmap(part, new Matrix(), null);
            }
        }

        return mergedBitmap;
    }
}
