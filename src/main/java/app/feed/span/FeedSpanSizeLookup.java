/*
 * Sets the width of feed grid cells: page layout items take one column each, and any other item
 * spans the full row.
 */
package app.feed.span;

import androidx.recyclerview.widget.GridLayoutManager;

import i.a.a.a.d.a.pagelayout.ItemBase;
import i.a.a.a.d.a.pagelayout.PageLayoutItem;
import app.collections.adapter.ArticleFeedAdapter;

public final class FeedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ArticleFeedAdapter dataset;
    public final int spanCount;

    public FeedSpanSizeLookup(ArticleFeedAdapter articleFeedAdapter, int spanCount) {
        this.dataset = articleFeedAdapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        ItemBase item = this.dataset.items.get(position);
        // With a span count of 3, three page items share a row, while any other item fills a row
        // alone.
        return item instanceof PageLayoutItem ? 1 : this.spanCount;
    }
}
