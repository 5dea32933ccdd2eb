/*
 * Spaces issue page items with a gap on the right when horizontal and on the left otherwise, plus
 * half the spacing above and below. The constructor scans the page numbers once and records the
 * indices whose main gap is dropped. getItemOffsets then reads that set, together with itemCount,
 * to special-case the first and last items.
 */
package app.feed.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.library.model.IssuePage;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SectionSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public boolean horizontal;
    public Set<Integer> lastInRowIndices;
    public int itemCount;

    public SectionSpacingDecoration(boolean horizontal, int spacing, List<IssuePage> issuePages) {
        this.spacing = spacing;
        this.horizontal = horizontal;
        // With no pages, the set stays null and itemCount stays 0. getItemOffsets checks the set
        // for null before reading it.
        if (issuePages == null || issuePages.isEmpty())
            return;

        this.itemCount = issuePages.size();
        int prevPageNumber = -1;
        int index = 0;
        lastInRowIndices = new LinkedHashSet<>();
        for (IssuePage issuePage : issuePages) {
            int curPageNumber = issuePage.pageNumber;
            // An index is recorded when its page number is odd and directly follows the previous
            // page number. For pages 1, 2, 3, only index 2 is marked, since 3 follows 2 and is
            // odd.
            if (prevPageNumber == (curPageNumber - 1) && curPageNumber % 2 == 1) {
                lastInRowIndices.add(index);
            }
            prevPageNumber = issuePage.pageNumber;
            index++;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildLayoutPosition(view);
        int currentSpacing = spacing;

        if (itemPosition > 0 && lastInRowIndices != null && lastInRowIndices.contains(itemPosition))
            currentSpacing = 0;

        if (horizontal) {
            outRect.right = currentSpacing;
        } else {
            outRect.left = currentSpacing;
        }

        // These assignments come after the set check. The first item always gets half spacing on
        // its main side, and the last item gets full spacing on the opposite side.
        if (itemPosition == 0) {
            if (horizontal) {
                outRect.right = spacing / 2;
            } else {
                outRect.left = spacing / 2;
            }
        } else if (itemPosition == (itemCount - 1)) {
            if (horizontal) {
                outRect.left = spacing;
            } else {
                outRect.right = spacing;
            }
        }

        outRect.top = spacing / 2;
        outRect.bottom = spacing / 2;
    }
}
