/*
 * Sizes grid cells from the feed adapter's items by returning each item's mode as its column span,
 * so every mode must lie between 1 and the grid's span count.
 */
package app.feed.span;

import androidx.recyclerview.widget.GridLayoutManager;

import i.a.a.a.d.a.pagelayout.ItemBase;
import app.collections.adapter.ArticleFeedAdapter;

public final class DatasetSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ArticleFeedAdapter dataset;

    public DatasetSpanSizeLookup(ArticleFeedAdapter articleFeedAdapter) {
        this.dataset = articleFeedAdapter;
    }

    @Override
    public int getSpanSize(int position) {
        ItemBase item = this.dataset.items.get(position);
        return item.getMode();
    }
}
