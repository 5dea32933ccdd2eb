/*
 * Popup menu row that opens the first article block at or after the flow's first visible position,
 * then closes the flow's popup menu.
 */
package pelridor.settings;

import android.view.View;

import app.feed.menu.PopupMenuItem;
import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;
import seltanix.blocks.ArticleBlock;
import seltanix.blocks.FlowBlock;

public class FlowBlockMenuClickListener implements PopupMenuItem.RowClickListener {
    public final FlowBlockListView flowView;

    public FlowBlockMenuClickListener(FlowBlockListView flowBlockListView) {
        flowView = flowBlockListView;
    }

    @Override
    public void onClick(View view, PopupMenuItem popupMenuItem, int row) {
        FlowBlockListView flowBlockListView = flowView;
        int first = flowBlockListView.gridLayoutManager.findFirstVisibleItemPosition();
        // The scan stops at the last item, so b ends as the first ArticleBlock found or the last
        // item's block. Only an ArticleBlock reaches onArticleClick.
        if (first < flowBlockListView.adapter.getItemCount()) {
            FlowBlock b = flowBlockListView.adapter.getItem(first).source;
            // advance to the first article block at or after the first visible position
            while (!(b instanceof ArticleBlock) && first < flowBlockListView.adapter.getItemCount() - 1) {
                b = flowBlockListView.adapter.getItem(++first).source;
            }
            if (b instanceof ArticleBlock) {
                flowBlockListView.listener.onArticleClick(((ArticleBlock)b).article);
            }
        }

        // The menu is dismissed whether or not an article was found.
        flowBlockListView.popupMenu.dismiss();
    }
}
