/*
 * Adapts the article thumbnail strip to comment attachments. When the first item is a video
 * request, each thumbnail is wrapped in a video attachment layout. Cache files are found by
 * display width alone, bitmaps are set only on measured views, and pending loads survive detach.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.core.LayoutRes;
import app.issue.page.Article2;
import app.article.util.ArticleUtils;
import app.library.model.ImageRequest;
import app.library.model.VideoArtifact;
import app.pdf.PdfDocumentController;

import java.io.File;
import java.util.List;

public class CommentsImages extends ArticleImages {

    public boolean hasVideo;

    public CommentsImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBitmap(ImageView imageView, Bitmap bitmap) {
        // Skips views not yet measured, so a load that finishes before layout sets nothing.
        if (imageView == null || imageView.getWidth() == 0 || imageView.getHeight() == 0 || bitmap == null) {
            return;
        }
        try {
            imageView.setImageBitmap(bitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public File cacheFile(ImageSlot slot, Article2 articleImage, PdfDocumentController controller) {
        return ArticleUtils.getCachedImageFile(articleImage, slot.displayWidth, false);
    }

    @Override
    public void layoutImages(List<Article2> images, Article2 mainImage, PdfDocumentController pdfController, int screenWidth) {
        // Only the first item decides; the flag is not reset here, so once true it stays true for
        // later layouts of this view.
        if(images.size() > 0 && images.get(0) instanceof ImageRequest && ((ImageRequest)images.get(0)).artifact instanceof VideoArtifact) {
            hasVideo = true;
        }

        super.layoutImages(images, mainImage, pdfController, screenWidth);
    }

    @Override
    public void addThumbnail(ViewGroup rowView, View thumbnailView, LinearLayout.LayoutParams layoutParams) {
        if (hasVideo) {
            // The wrapper is inflated without a parent and then given the row's layout params; the
            // thumbnail goes in at index 0, so the wrapper's own children draw over it.
            ViewGroup movieThumb = (ViewGroup) LayoutInflater.from(rowView.getContext()).inflate(LayoutRes.comment_video_attachment, null);
            movieThumb.addView(thumbnailView, 0);
            rowView.addView(movieThumb, layoutParams);
        } else {
            rowView.addView(thumbnailView, layoutParams);
        }
    }

    @Override
    public boolean shouldDispose() {
        return false;
    }
}
