/*
 * Computes item offsets for a feed grid. Placeholder cells lose their horizontal offsets, single
 * cells flagged by a tag get padding set directly on the view, and the last adapter item can get a
 * tall bottom gap. In multi-column mode, the column an item falls in picks its left and right
 * offsets. The column comes from the adapter position shifted by skipCount, and items before
 * skipCount get no column offsets.
 */
package app.feed.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.article.util.ArticleUtils;
import app.core.DimenRes;
import app.core.StringResourceIds;

public class FeedGridDecoration extends RecyclerView.ItemDecoration {

    /** 16dp converted to pixels. */
    public static final int defaultPadding = ArticleUtils.scaleToDensity(16);
    public int spanCount = 0;
    public int skipCount = 0;

    public FeedGridDecoration(int span, int skip) {
        this.spanCount = span;
        this.skipCount = skip;
    }

    /**
     * Field initializers run before this body, so addBottomSpace ends up true here and stays false
     * for the two-argument constructor.
     */
    public FeedGridDecoration() {
        this.addBottomSpace = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Placeholder views return early, so none of the later rules apply to them.
        if (view.getTag(StringResourceIds.home_feed_show_placeholder) != null) {
            outRect.left = 0;
            outRect.right = 0;
            return;
        }

        if (view.getTag(StringResourceIds.home_feed_single_cell_is_left) != null) {
            boolean left = (boolean)view.getTag(StringResourceIds.home_feed_single_cell_is_left);
            // The outer side gets the full 16dp and the inner side half of it, so a left cell gets
            // 16dp on the left and 8dp on the right. This changes the view's own padding, not
            // outRect.
            int leftPadding = left ? defaultPadding : (defaultPadding/2);
            int rightPadding = left ? (defaultPadding/2) : defaultPadding;
            view.setPadding(leftPadding, defaultPadding, rightPadding, defaultPadding);
        }

        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();

        if (addBottomSpace && adapter != null && position == adapter.getItemCount() - 1) {
            // Three times 16dp goes under the final item, and only when addBottomSpace is set and
            // an adapter is attached.
            outRect.bottom = defaultPadding * 3;
        }

        if (spanCount > 1) {
            int padding = view.getContext().getResources().getDimensionPixelOffset(DimenRes.feed_item_padding_tablet);
            // With spanCount 3 and skipCount 0, position 0 gives 1 % 3 = 1 (left), position 1
            // gives 2 (middle) and position 2 gives 3 % 3 = 0 (right).
            boolean isLeft = ((position + 1 + skipCount) % spanCount) == 1;
            boolean isRight = ((position + 1 + skipCount) % spanCount) == 0;

            // Items before skipCount keep whatever the earlier rules set.
            if (position > skipCount - 1) {
                // In both the two- and three-column cases, the two sides meeting at each inner gap
                // add up to padding, matching the outer edges. For three columns, the edge cells
                // give padding / 3 inward and the middle cell gives 2 * padding / 3 on each side.
                if (spanCount == 2) {
                    if (isRight) {
                        outRect.left = padding / 2;
                        outRect.right = padding;
                    } else if (isLeft) {
                        outRect.left = padding;
                        outRect.right = padding / 2;
                    }
                } else if (spanCount == 3) {
                    if (isRight) {
                        // right
                        outRect.left = (padding / 3);
                        outRect.right = padding;
                    } else if (isLeft) {
                        // left
                        outRect.left = padding;
                        outRect.right = padding / 3;
                    } else {
                        // middle
                        outRect.left = (padding * 2) / 3;
                        outRect.right = (padding * 2) / 3;
                    }
                } else {
                    // Grids wider than three columns get no horizontal offsets from this class.
                    outRect.left = 0;
                    outRect.right = 0;
                }
            }
        }
    }

    public boolean addBottomSpace = false;

}
