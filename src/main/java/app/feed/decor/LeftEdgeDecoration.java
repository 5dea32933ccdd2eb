/*
 * Applies a fixed left offset to every item, except the item at adapter position 0 when the layout
 * manager is not a GridLayoutManager, which gets none.
 */
package app.feed.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LeftEdgeDecoration extends RecyclerView.ItemDecoration {

    public int leftSpacing;

    public LeftEdgeDecoration(int leftSpacing) {
        this.leftSpacing = leftSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // In a grid, every cell, the first included, gets the spacing.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager) && parent.getChildAdapterPosition(view) == 0) {
            outRect.left = 0;
            return;
        }

        outRect.left = leftSpacing;
    }
}
