/*
 * Builds the summary header thumbnail off the main thread. It loads the bitmaps for the lowest
 * selected page of the holder's issue and composites them into one bitmap. For selections of more
 * than one page, it draws that bitmap over stacked shadows. The result reaches
 * ThumbnailLoadConsumer through the Single set up in onBindViewHolder.
 */
package app.collections.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import app.article.util.ArticleUtils;
import app.core.DrawableIds;
import app.di.providers.PressApp;
import app.pdf.thumbnail.PageThumbnails;

import java.util.concurrent.Callable;

public class ThumbnailBitmapCallable implements Callable {
    public final CollectionsAdapterBase.PageSetSummaryViewHolder holder;

    public ThumbnailBitmapCallable(CollectionsAdapterBase.PageSetSummaryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object call() throws Exception {
        // Finds the smallest page number, starting from any element; pageNumbers must be
        // non-empty, or next() throws NoSuchElementException.
        int firstIndex = holder.adapter.pageNumbers.iterator().next();
        for (int number : holder.adapter.pageNumbers) {
            if (number < firstIndex) {
                firstIndex = number;
            }
        }
        // issue must be non-null, because its record supplies the pages directory.
        Bitmap[] bitmaps = PageThumbnails.loadPageBitmaps(holder.adapter.issue.getRecord().getPagesDir(),
            firstIndex);
        Bitmap result = null;
        if (bitmaps != null && bitmaps.length != 0 && bitmaps[0] != null) {
            // The output takes the first bitmap's size and config; every non-null bitmap is then
            // drawn at the origin in array order.
            result = Bitmap.createBitmap(bitmaps[0].getWidth(),
                bitmaps[0].getHeight(), bitmaps[0].getConfig());

            Canvas c = new Canvas(result);
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null) {
                    c.drawBitmap(bitmap, new Matrix(), null);
                }
            }

            // Several pages: draw stacked shadows behind the thumbnail
            if (holder.adapter.pageNumbers.size() != 1) {
                // Example with a 100x150 page and an offset of 3: the canvas is 100 + 3 + 27 = 130
                // wide and 150 + 6 = 156 high, three shadow rectangles are drawn back to front,
                // and the page goes on top at (3, 3).
                int shadowOffset = ArticleUtils.scaleToDensity(3);
                int width = result.getWidth() + shadowOffset;
                int extraWidth = shadowOffset * 9;
                int height = result.getHeight();
                int extraHeight = shadowOffset * 2;

                Bitmap shadowBitmap = Bitmap.createBitmap(width + extraWidth, height + extraHeight, Bitmap.Config.ARGB_8888);

                c = new Canvas(shadowBitmap);

                // mutate() lets setBounds change this drawable without affecting other users of
                // the same resource.
                Drawable shadow2 = PressApp.instance.appContext.getResources().getDrawable(DrawableIds.shadow2).mutate();
                int shadowLeft = shadowOffset * 4 + result.getWidth();
                int shadowTop = shadowOffset * 5;
                shadow2.setBounds(shadowLeft, shadowTop,
                    result.getWidth() + extraWidth, result.getHeight() + extraHeight);
                shadow2.draw(c);
                shadow2.setBounds(result.getWidth() - shadowOffset * 2, shadowOffset * 3,
                    result.getWidth() + shadowOffset * 5, result.getHeight() + shadowOffset * 2);
                shadow2.draw(c);
                shadow2.setBounds(0, 0, result.getWidth() + shadowOffset * 2,
                    result.getHeight() + shadowOffset * 2);
                shadow2.draw(c);

                c.drawBitmap(result, shadowOffset, shadowOffset, null);
                // The unshadowed bitmap is recycled once it has been copied onto the larger one.
                result.recycle();

                result = shadowBitmap;
            }
        }
        // Null when no first page bitmap was loaded.
        return result;
    }
}
