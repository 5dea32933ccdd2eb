/*
 * Builds a thumbnail strip of an article's secondary images. The main image is dropped, and the
 * rest are grouped into at most two rows of one to three thumbnails. Each cell is sized from the
 * given width and the image's aspect ratio, and a "+N more" badge marks images left out. Bitmaps
 * load through Rx on an io thread and are set on the main thread, with all pending loads held in
 * one CompositeDisposable that is cleared before each new layout. Subclasses change wrapping,
 * bitmap setting, cache lookup and detach behaviour through the public hook methods.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.view.RecyclerViewEx;

import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.core.StringResourceIds;
import app.issue.page.Article2;
import app.article.util.ArticleUtils;
import i.a.a.a.d.gallery.ImageClickListener;
import i.a.a.a.d.gallery.ThumbnailLoader;
import app.util.StringUtils;
import app.pdf.PdfDocumentController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;

public class ArticleImages extends LinearLayout {
    /**
     * Display sizes hold the scaled image, which can overflow the cell, while slot sizes hold the
     * cell's own layout size.
     */
    public static class ImageSlot {
        public Article2 image;
        public int displayWidth;
        public int displayHeight;
        public int slotWidth;
        public int slotHeight;

        public ImageSlot(Article2 image) {
            this.image = image;
        }
    }

    public static class ImageRow {
        public List<ImageSlot> items = new ArrayList<ImageSlot>();

        public ImageRow() {
        }

        public ImageRow(Article2 mainImage) {
            items.add(new ImageSlot(mainImage));
        }

        public void addImage(Article2 image) {
            items.add(new ImageSlot(image));
        }
    }

    public PdfDocumentController pdfController;
    public Article2 mainImage;
    public CompositeDisposable disposables = new CompositeDisposable();
    public List<Article2> images = new ArrayList<Article2>();
    public List<ImageRow> rows = new ArrayList<ImageRow>();
    public OnImageClickListener listener;

    public ArticleImages(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        // Lays out again with the last inputs and the current width when the listener reports a
        // size change; posting defers this past the layout pass that fired it.
        addOnLayoutChangeListener(new RecyclerViewEx.SizeChangeListener() {
            @Override
            public void onSizeChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        layoutImages(images, mainImage, pdfController, getWidth());
                    }
                });
            }
        });
    }

    /**
     * Picks the largest area, or the widest when verticalFirst is set; on ties the earlier item
     * wins because only a strictly larger value replaces it. An empty list gives null, and remove
     * takes the pick out of the list.
     */
    public final Article2 pickImage(List<Article2> images, boolean remove, boolean verticalFirst) {
        Article2 bestGuess = null;
        for (Article2 item : images) {
            if (!verticalFirst) {
                if (bestGuess == null || (bestGuess.rect.width * bestGuess.rect.height) < (item.rect.width * item.rect.height)) {
                    bestGuess = item;
                }
            } else {
                if (bestGuess == null || bestGuess.rect.width < item.rect.width) {
                    bestGuess = item;
                }
            }
        }
        if (bestGuess != null && remove) {
            images.remove(bestGuess);
        }
        return bestGuess;
    }


    /**
     * Flattens the rows in display order, so it returns only images placed in rows, not the main
     * image or trimmed ones.
     */
    public List<Article2> getImages() {
        List<Article2> allImages = new ArrayList<Article2>();
        for (ImageRow row : rows) {
            for (ImageSlot slot : row.items) {
                allImages.add(slot.image);
            }
        }
        return allImages;
    }

    @Override
    public void onDetachedFromWindow() {
        if (shouldDispose()) {
            disposables.clear();
        }

        super.onDetachedFromWindow();
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Mutates the caller's list by removing the main image, and keeps that same list for later
     * relayouts.
     */
    public void layoutImages(List<Article2> images, Article2 mainImage, PdfDocumentController pdfController, int screenWidth) {

        this.images = images;
        this.pdfController = pdfController;
        this.mainImage = mainImage;

        // Cancels loads from the previous layout before their views are removed.
        disposables.clear();
        removeAllViews();
        // Undoes a GONE left by an earlier failed load.
        setVisibility(VISIBLE);

        rows = new ArrayList<ImageRow>();

        images.remove(mainImage);
        if (images.isEmpty()) {
            return;
        }

        List<Article2> horizontal = new ArrayList<Article2>();
        List<Article2> vertical = new ArrayList<Article2>();

        // Images at least as tall as wide, squares included, go into horizontal, and wider ones go
        // into vertical.
        for (Article2 item : images) {
            if (item.rect.height >= item.rect.width) {
                horizontal.add(item);
            } else {
                vertical.add(item);
            }
        }

        // Groups the remaining images into rows of one to three thumbnails
        while (rows.size() <= 2 && (!(horizontal.isEmpty() && vertical.isEmpty()))) {
            // When a single image remains, it takes a row alone, picked by largest area from
            // vertical if any are left, else from horizontal. The loop can build a third row,
            // which the trim below removes.
            if (!(1 < (horizontal.size() + vertical.size()) &&
                    !(3 <= (horizontal.size() + vertical.size()) && (!vertical.isEmpty()) &&
                            rows.size() % 3 == 0 && rows.size() > 0 && rows.get(rows.size() - 1).items.size() > 1))) {
                rows.add(new ImageRow(
                        pickImage(!vertical.isEmpty() ? vertical : horizontal, true, false)));
            } else {
                // Exactly two remain: one from each list when both have items, otherwise two from
                // whichever list holds them, horizontal first.
                if (!(3 <= (horizontal.size() + vertical.size()))) {
                    ImageRow row = new ImageRow();

                    if (vertical.size() > 0 && horizontal.size() > 0) {
                        row.addImage(vertical.remove(0));
                        row.addImage(horizontal.remove(0));
                    }

                    for (int i = 0; i < 2; i++) {
                        if (row.items.size() >= 2) {
                            break;
                        }
                        if (!horizontal.isEmpty()) {
                            row.addImage(horizontal.remove(0));
                        } else if (!vertical.isEmpty()) {
                            row.addImage(vertical.remove(0));
                        }
                    }
                    rows.add(row);
                } else if (horizontal.size() >= 3) {

                    ImageRow row = new ImageRow();
                    // Puts the widest in the middle: for widths 40, 80, 60, the 80 is picked
                    // first, then 40 goes before it and 60 after it.
                    row.addImage(pickImage(horizontal, true, true));

                    row.items.add(0, new ImageSlot(horizontal.remove(0)));
                    row.items.add(2, new ImageSlot(horizontal.remove(0)));
                    rows.add(row);

                } else if (vertical.size() >= 2) {
                    ImageRow row = new ImageRow();
                    row.addImage(vertical.remove(0));
                    row.addImage(vertical.remove(0));
                    rows.add(row);
                } else if (1 < (horizontal.size() + vertical.size())) {
                    // Reached with two horizontal and one vertical left, so the row takes the
                    // vertical and one horizontal.
                    ImageRow row = new ImageRow();

                    if (!vertical.isEmpty()) {
                        row.addImage(vertical.remove(0));
                    }

                    if (!horizontal.isEmpty()) {
                        row.addImage(horizontal.remove(0));
                    }

                    if (row.items.size() < 2 && !horizontal.isEmpty()) {
                        row.addImage(horizontal.remove(0));
                    }

                    rows.add(row);
                }
            }
        }
        // Caps the strip at two rows; images in a dropped row still count toward the badge.
        while (rows.size() > 2) {
            rows.remove(rows.size() - 1);
        }
        // pickImage only removes from the local split lists, so allCount counts every secondary
        // image.
        int allCount = images.size(),
                drawnCount = 0;
        Point screenSize = ArticleUtils.getScreenSize(getContext());
        for (int i = 0; i < rows.size(); i++) {
            ImageRow row = rows.get(i);

            LinearLayout rowView = new LinearLayout(getContext(), null);
            rowView.setOrientation(HORIZONTAL);
            addView(rowView);

            for (int j = 0; j < row.items.size(); j++) {
                drawnCount++;
                View thumbnail = LayoutInflater.from(getContext()).inflate(LayoutRes.article_image_thumbnail, rowView, false);
                ImageView image = (ImageView) thumbnail.findViewById(ResourceIds2.image);
                // Only the last thumbnail of the last row gets the badge, showing how many were
                // not drawn: seven images in rows of three and two give +2.
                if (j == row.items.size() - 1 && i == rows.size() - 1 && drawnCount < allCount) {
                    TextView txtMoreCount = (TextView) thumbnail.findViewById(ResourceIds2.txtCount);
                    txtMoreCount.setText(StringUtils.newBuilder("+").append(String.valueOf(allCount - drawnCount)).toString());
                    thumbnail.findViewById(ResourceIds2.more).setVisibility(VISIBLE);

                    TextView txtMore = (TextView) thumbnail.findViewById(ResourceIds2.txtMore);
                    txtMore.setText(getResources().getString(StringResourceIds.navigation_more).toLowerCase());
                }

                ImageSlot slot = row.items.get(j);
                final Article2 slotImage = slot.image;
                // The tag lets the finished load find this view again through findViewWithTag.
                image.setTag(slotImage);

                int marginLength = ArticleUtils.scaleToDensity(5);

                int maxHeight = ArticleUtils.scaleToDensity(103);
                int slotWidth = (screenWidth - (row.items.size() - 1) * marginLength) / row.items.size();

                // In a row of three, the middle cell widens by two 10dp steps and each side
                // narrows by one, keeping the total. At density 1 and width 1000, (1000 - 10) / 3
                // = 330 gives sides of 320 and a middle of 350.
                if (row.items.size() == 3) {
                    if (j == 1) {
                        slotWidth += ArticleUtils.scaleToDensity(10) * 2;
                    } else {
                        slotWidth -= ArticleUtils.scaleToDensity(10);
                    }
                }

                // A lone image spans the full width at its own aspect height, capped at 90% of the
                // screen height, or at 25% when it is more than three times as wide as tall.
                if (row.items.size() == 1) {
                    slotWidth = screenWidth;
                    maxHeight = (int) (1f * slotWidth * slotImage.rect.height / slotImage.rect.width);
                    maxHeight = Math.min(maxHeight, (int) (screenSize.y * 0.9f));

                    if (1f * slotImage.rect.width / slotImage.rect.height > 3) {
                        maxHeight = Math.min(maxHeight, (int) (screenSize.y * 0.25f));
                    }
                }

                slot.displayWidth = slotWidth;
                slot.displayHeight = (int) ((1f * slotWidth * slotImage.rect.height) / slotImage.rect.width);
                // If the image at cell width is shorter than the cell, it is scaled to the cell
                // height instead, so its width grows past the cell and it fills it.
                if (slot.displayHeight < maxHeight) {
                    slot.displayHeight = maxHeight;
                    slot.displayWidth = (int) ((1f * maxHeight * slotImage.rect.width) / slotImage.rect.height);
                }
                slot.slotWidth = slotWidth;
                slot.slotHeight = maxHeight;

                LayoutParams layoutParams = new LayoutParams(slotWidth, maxHeight);
                if (j > 0) {
                    layoutParams.leftMargin = marginLength;
                }
                layoutParams.topMargin = marginLength;
                addThumbnail(rowView, thumbnail, layoutParams);

                // A listener must be set before layout for thumbnails to become clickable.
                if (listener != null) {
                    image.setOnClickListener(new ImageClickListener(this));
                }

                // The bitmap goes to the view found by tag, so a view removed by a newer layout
                // gets nothing, and any failed load hides the whole strip.
                disposables.add(Single.create(new ThumbnailLoader(this, slot, pdfController))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(bitmap -> {
                                    setBitmap((ImageView) findViewWithTag(slot.image), bitmap);
                                }, error -> {
                                    setVisibility(GONE);
                                }
                        ));
            }
        }
    }

    public void addThumbnail(ViewGroup rowView, View thumbnailView, LinearLayout.LayoutParams layoutParams) {
        rowView.addView(thumbnailView, layoutParams);
    }

    /**
     * Ignores a missing view or a null bitmap.
     */
    public void setBitmap(ImageView imageView, Bitmap bitmap) {
        if (imageView == null || bitmap == null) {
            return;
        }

        imageView.setImageBitmap(bitmap);
    }

    public File cacheFile(ImageSlot slot, Article2 articleImage, PdfDocumentController controller) {
        return ArticleUtils.getPageImageFile(controller, articleImage, slot.displayWidth, slot.displayHeight);
    }

    /**
     * Returning true cancels pending loads on detach; an override returning false leaves them
     * until the next layout clears them.
     */
    public boolean shouldDispose() {
        return true;
    }

    public interface OnImageClickListener {
        void onImageClick(Article2 image);
    }
}
