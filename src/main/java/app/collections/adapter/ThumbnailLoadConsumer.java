/*
 * Applies the thumbnail on the main thread, setting the image view's width so the bitmap keeps its
 * aspect ratio at the view's current height.
 */
package app.collections.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import io.reactivex.functions.Consumer;

public class ThumbnailLoadConsumer implements Consumer {
    public final CollectionsAdapterBase.PageSetSummaryViewHolder holder;

    public ThumbnailLoadConsumer(CollectionsAdapterBase.PageSetSummaryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void accept(Object o) throws Exception {
        Bitmap thumbnail = (Bitmap) o;

        ViewGroup.LayoutParams params = holder.thumbnailView.getLayoutParams();
        int dstHeight = holder.thumbnailView.getHeight();
        // For example, a 200 px high view and a 130x156 bitmap give a ratio of about 1.282 and a
        // width of 166; a view that has not been laid out has height 0, which gives width 0.
        float ratio = dstHeight * 1.0f / thumbnail.getHeight();
        params.width = (int) (ratio * thumbnail.getWidth());

        holder.thumbnailView.setLayoutParams(params);
        holder.thumbnailView.setImageBitmap(thumbnail);
    }
}
