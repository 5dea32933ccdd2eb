/*
 * Gives each item a fixed bottom gap, except items whose view class is listed in excludedClasses.
 */
package app.feed.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ExcludedTypeDecoration extends RecyclerView.ItemDecoration {
    public int bottomSpacing;
    /**
     * Matched by exact runtime class through equals, so a subclass of a listed class still gets
     * the gap. It is empty by default, so every item is spaced.
     */
    public List<Class> excludedClasses = new ArrayList<>();

    public ExcludedTypeDecoration(int itemSpacing){
        this.bottomSpacing = itemSpacing;
    }

    /** The bottom spacing under the name subclasses read. */
    public int getSpacingSize() {
        return bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!this.excludedClasses.contains(view.getClass()))
            outRect.bottom = bottomSpacing;

        int position = parent.getChildLayoutPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    }
}
