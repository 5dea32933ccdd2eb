/*
 * Adds an 8dp horizontal inset to items at even layout positions, on the left or the right edge
 * depending on the side chosen at construction, and leaves odd positions unpadded.
 */
package app.feed.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.article.util.ArticleUtils;

public class AlternatingPaddingDecoration extends RecyclerView.ItemDecoration {

    /** 8dp converted to pixels. */
    public static final int edgePadding = ArticleUtils.scaleToDensity(8);

    public boolean leftSide;

    public AlternatingPaddingDecoration(boolean left) {
        leftSide = left;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildLayoutPosition(view);

        // Positions 0, 2, 4 and so on are padded. With leftSide true, item 2 gets left =
        // edgePadding and item 3 is left as it is.
        if (itemPosition % 2 == 0){
            if (this.leftSide) {
                outRect.left = edgePadding;
            } else {
                outRect.right = edgePadding;
            }
        }
    }
}
