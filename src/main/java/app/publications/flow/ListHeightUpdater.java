/*
 * When run, makes a hide-when-empty list visible if it is not already, then reapplies the list's
 * stored height when one has been recorded.
 */
package app.publications.flow;

import android.view.View;

import com.evsanor.pressreader.android.view.ListLayoutRecyclerView;

public class ListHeightUpdater implements Runnable {
    public final ListLayoutRecyclerView list;

    public ListHeightUpdater(ListLayoutRecyclerView recyclerView) {
        this.list = recyclerView;
    }

    @Override
    public void run() {
        if (this.list.hideWhenEmpty) {
            if (this.list.getVisibility() != 0) {
                this.list.setVisibility(View.VISIBLE);
            }
        }
        ListLayoutRecyclerView recyclerView = this.list;
        int height = recyclerView.height;
        // A stored height of zero or less counts as unset, so setHeight is not called and the list
        // keeps its current height.
        if (height > 0) {
            recyclerView.setHeight(height);
        }
    }
}
