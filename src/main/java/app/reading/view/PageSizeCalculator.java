package app.reading.view;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import app.issue.page.Article;
import app.issue.page.Article2;
import app.issue.page.ImageSize;

import java.util.List;

public class PageSizeCalculator {

    public int width, height;

    public PageSizeCalculator(Context context, int width, int height) {
        updateSize(context, width, height);
    }

    /**
     * A zero width or height falls back to the display size. Either way the height kept is 80% of
     * it, e.g. 2000 becomes 1600.
     */
    public void updateSize(Context context, int width, int height) {
        if (width != 0 && height != 0) {
            this.width = width;
            this.height = (int) (height * 0.8f);
        } else {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            this.width = displayMetrics.widthPixels;
            this.height = (int) (displayMetrics.heightPixels * 0.8f);
        }
    }

    public Article2 selectBestImage(Article article) {
        final float listPageScreenAspectRatio = 0.67f;

        Article2 bestImageModel = null;
        ImageSize bestImageRect = null;
        float bestImageScale = 0;
        float bestAspectRatio = 0;

        // Target box is the full width with a height of 0.67 of it, e.g. width 1080 gives 1080 ×
        // 723.
        Point size = new Point(width, (int) (listPageScreenAspectRatio * width));
        int max = Math.max(width, height);

        // Use the article's image list, or the default images when it is empty.
        List<Article2> images = (article.images == null || article.images.isEmpty()) ? article.getDefaultImageList() : article.images;

        for (Article2 image : images) {
            // Scale fits the image to the target width. A zero width or height makes the values
            // infinite or NaN, so the filter below skips that image.
            float scale = size.x / (1.0f * image.rect.width);
            float aspectRatio = (1.0f * image.rect.width) / image.rect.height;
            // Skip images that get too tall, are upscaled too much or are too wide.
            if (!(image.rect.height * scale <= max && scale <= 7 && aspectRatio < 4)) {
                continue;
            }

            // Prefer the ratio closest to the list ratio; otherwise only take an image
            // that fits the target height while the current best is far too tall.
            if (bestImageRect != null
                    && Math.abs(aspectRatio - listPageScreenAspectRatio) >= Math.abs(bestAspectRatio - listPageScreenAspectRatio)
                    && !(image.rect.height * scale < size.y && size.y / (bestImageRect.height * bestImageScale) < 0.6f)) {
                continue;
            }
            bestImageRect = image.rect;
            bestImageScale = scale;
            bestAspectRatio = aspectRatio;
            bestImageModel = image;
        }
        // Null when the list is empty or no image passes the filters.
        return bestImageModel;
    }
}
