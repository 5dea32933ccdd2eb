/*
 * On each downward scroll, gives every visible ParallaxItemViewHolder how far its view's top lies
 * below three quarters of the list's height. Zero or upward scrolls return at once, so offsets
 * change only while scrolling down. The layout manager is assumed to be a LinearLayoutManager and
 * the adapter an ArticleFeedAdapter.
 */
package app.reading.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.campaign.ui.ParallaxItemViewHolder;
import app.collections.adapter.ArticleFeedAdapter;

public class ParallaxScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if(dy<=0){
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        ArticleFeedAdapter adapter = (ArticleFeedAdapter) recyclerView.getAdapter();
        //find visible positions
        int first = lm.findFirstVisibleItemPosition();
        int last = lm.findLastVisibleItemPosition();
        int visibleBoundary = 3*recyclerView.getHeight()/4;
        // each visible parallax item gets its distance below three quarters of the list height
        for(int position = first;position < last + 1 && position < adapter.getItemCount();position++){
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);
            if(viewHolder instanceof ParallaxItemViewHolder){
                View view = lm.findViewByPosition(position);
                // Example: a list height of 1600 puts the boundary at 1200, so a top at 1500 gives
                // 300, while any top above the boundary gives 0.
                int offset = Math.max(0, view.getTop()-visibleBoundary);
                ((ParallaxItemViewHolder) viewHolder).applyParallaxEffect(offset);
            }
        }
    }
}
