/*
 * Abstract RecyclerView adapter base for issue thumbnails shown in a grid. The grid's column count
 * comes from an IssueGridLayout and the current ViewMode. On attach it installs a
 * GridLayoutManager if none is present, applyViewMode keeps the span count in step with the mode,
 * and detaching empties the bitmap LRU cache. applyLayoutParams fills a ThumbnailRequest with
 * sizes worked out from the layout for a given mode, which the image loading then reads.
 * Subclasses supply the data and the sorting, and ItemHolder cancels a thumbnail's pending load
 * before the holder is reused.
 */
package app.localstore.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.thumbnail.NewspaperItemView;

import app.pdf.thumbnail.ImageLoader;
import app.pdf.thumbnail.ImageSizes;
import app.pdf.thumbnail.ThumbnailRequest;
import app.article.util.ArticleUtils;
import app.publications.flow.BaseFlowAdapter;
import app.publications.flow.PageViewHolder;
import app.resources2.DrawableIds;

import java.util.List;

public abstract class BaseIssueAdapter<T> extends BaseFlowAdapter<BaseIssueAdapter.ItemHolder<T>> {
    public final Context context;
    public final IssueGridLayout layout;
    public RecyclerView recyclerView;
    public ViewMode viewMode;
    /**
     * LRU cache keyed by String whose maximum size is the constructor's cacheSize; both detach
     * paths empty it.
     */
    public final androidx.collection.LruCache<String, Bitmap> bitmapCache;
    public int spanCount;

    /**
     * Negative 28dp; applyLayoutParams uses only its absolute value when it sizes newsstand items.
     */
    public static final int itemOffset = -(int)(ArticleUtils.density * 28);

    public BaseIssueAdapter(Context context, RecyclerView recyclerView, IssueGridLayout layout, int cacheSize, ViewMode viewMode) {
        this.context = context;
        this.layout = layout;
        this.viewMode = viewMode;
        this.recyclerView = recyclerView;
        bitmapCache = new androidx.collection.LruCache<>(cacheSize);
        // With stable ids on, RecyclerView relies on getItemId returning the same id for the same
        // item across updates.
        setHasStableIds(true);
    }

    /** The issues lie in a grid of the view mode's columns, which isLastColumn reads. */
    @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // An existing GridLayoutManager is kept with its span count; only another manager, or
        // none, is replaced.
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, getColumns()));
        }
    }

    @Override public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        clearBitmapCache();
    }

    @Override public void onDetach() {
        ArticleUtils.clearCache(bitmapCache);
    }

    public void clearBitmapCache() {
        ArticleUtils.clearCache(bitmapCache);
    }

    public int getItemHeight() {
        // Full screen height less 22dp; in newsstand mode this is split across the columns in
        // applyLayoutParams.
        return (int) (layout.screenHeight - ArticleUtils.density * 22);
    }

    public int getColumns() {
        return layout.getColumnCount(viewMode);
    }

    /**
     * After viewMode changes: the grid takes the column count of the new mode.
     */
    public void applyViewMode() {
        // spanCount is stored even when no grid manager is attached, so it still reflects the mode
        // set last.
        spanCount = getColumns();
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(spanCount);
        }
    }

    /**
     * Small screens always get shadow2 and List gets 0, meaning no placeholder; Grid and Carousel
     * fall through to issue_shadow.
     */
    public int getPlaceholderIcon(ViewMode mode) {
        if (!ArticleUtils.isNormalOrLarger()) {
            return DrawableIds.shadow2;
        } else if (mode.equals(ViewMode.List)) {
            return 0;
        } else if (mode.equals(ViewMode.GridSmall)) {
            return DrawableIds.shadow2;
        } else if (mode.equals(ViewMode.Newsstand)) {
            return DrawableIds.carousel_shadow;
        }
        return DrawableIds.issue_shadow;
    }

    /**
     * Expects recyclerView to hold a GridLayoutManager. For vertical orientation (1), an item is
     * last in its row when (position + 1) divides by the span or it is the final item: with span 3
     * and 7 items, positions 2, 5 and 6 are true. For horizontal orientation it is true when the
     * item shares the last span group: position 6 / 3 equals (7 - 1) / 3, so only 6 is true.
     */
    public boolean isLastColumn(int position) {
        GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
        return layoutManager.getOrientation() == 1
            ? (position + 1) % layoutManager.getSpanCount() == 0 || position == getItemCount() - 1
            : position / layoutManager.getSpanCount() == (getItemCount() - 1) / layoutManager.getSpanCount();
    }

    public void applyLayoutParams(ThumbnailRequest itemRequest, ViewMode backgroundViewMode) {
        if (ViewMode.Newsstand.equals(backgroundViewMode)) {
            // The divisor is 3.6 with more than three cached pages in landscape, else 2.6. With
            // screenWidth 1080 and density 2, height is 1036 and the offset is 56, so width is
            // (int)(1.6 * 56 + 1036) / 2.6 = 1125 / 2.6 = 432, before bucket rounding.
            float magicNumber = (ArticleUtils.cachedPageCount > 3 && layout.landscape ? 4.0f : 3.0f) - 0.4f;
            int height = (int) (layout.screenWidth - ArticleUtils.density * 22);
            int width = (int)((int)((magicNumber - 1) * Math.abs(itemOffset) + height) * 1f / magicNumber);
            width = ImageSizes.roundToBucket(width);
            // With three or fewer cached pages the width is capped: by the item width on
            // normal-or-larger screens, by 70% of it otherwise.
            if (ArticleUtils.cachedPageCount <= 3) {
                if (ArticleUtils.isNormalOrLarger() && ArticleUtils.cachedPageCount < 4) {
                    width = Math.min(
                        width,
                        ImageSizes.roundToBucket(layout.itemWidth)
                    );
                } else {
                    width = Math.min(width, ImageSizes.roundToBucket((int) (layout.itemWidth * 0.7f)));
                }
            }
            itemRequest.width = width;
            // index is the per-column share of the item height, less 22dp for each extra column:
            // height 2000 in 2 columns at density 2 gives 1000 - 44 = 956.
            itemRequest.index = getItemHeight() / getColumns();
            if (getColumns() > 1) {
                itemRequest.index -= ArticleUtils.density * 22 * (getColumns() - 1);
            }

            itemRequest.callback = ImageLoader.ItemSizeMode.None;
        } else {
            // Every mode other than newsstand sizes its thumbnail by width.
            itemRequest.callback = ImageLoader.ItemSizeMode.Width;
            if (ViewMode.GridSmall.equals(backgroundViewMode)) {
                itemRequest.index = layout.gridItemHeight;
                // Small grid thumbnails are 94% as wide as they are tall, so a height of 300 gives
                // a width of 282.
                itemRequest.width = (int) (itemRequest.index * 0.94f);
            } else if (ViewMode.List.equals(backgroundViewMode)) {
                itemRequest.index = layout.listItemHeight;
                // In List, page carries the text column width: 440dp, capped on larger screens by
                // what remains after the thumb, the menu and 44dp, but never under three thumb
                // widths. Small screens use the full screen width.
                int width = ArticleUtils.scaleToDensity(440);
                if (ArticleUtils.isNormalOrLarger()) {
                    width = Math.min(width, layout.screenWidth - (layout.listThumbWidth + layout.menuWidth + ArticleUtils.scaleToDensity(44)));
                    width = Math.max(3 * layout.listThumbWidth, width);
                } else {
                    width = layout.screenWidth;
                }
                itemRequest.page = width;
                itemRequest.width = layout.listThumbWidth;
                // The return skips the page = width line below, so List keeps the column width in
                // page.
                return;
            } else {
                itemRequest.width = layout.itemWidth;
                itemRequest.index = (int) (itemRequest.width * layout.getLayoutScale());
            }
        }

        // Every mode except List ends with page equal to width.
        itemRequest.page = itemRequest.width;
    }

    public abstract void sortItems(List<T> list, NewspaperFilter.Sort order);

    public static class ItemHolder<U> extends PageViewHolder {
        public final NewspaperItemView thumbnail;
        public U data;

        public ItemHolder(View itemView, NewspaperItemView thumbnail) {
            super(itemView);
            this.thumbnail = thumbnail;
        }

        /**
         * Cancels any pending thumbnail load, ignoring any failure from it, then unbinds the image
         * and item so a recycled holder shows nothing stale.
         */
        @Override
        public void bind() {
            NewspaperItemView thumbnail = this.thumbnail;
            try {
                if (thumbnail.loadTask != null) {
                    thumbnail.loadTask.cancel(true);
                }
            } catch (Throwable ignored) {
            }
            ImageLoader.bind(thumbnail, null);
            thumbnail.item = null;
        }
    }
}
