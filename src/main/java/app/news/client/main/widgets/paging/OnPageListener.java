package app.news.client.main.widgets.paging;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Watches a snapping pager list and reports each change of the settled page, once the scroll has
 * come to rest, with the page it left and the page it settled on.
 */
public class OnPageListener extends RecyclerView.OnScrollListener {

    public interface PageChangeListener {
        void onPageChanged(int oldPosition, int position);
    }

    public final SnapHelper snapHelper;
    public final RecyclerView.Adapter adapter;
    public final PageChangeListener listener;
    public int position;

    public OnPageListener(SnapHelper snapHelper, int position, RecyclerView.Adapter adapter, PageChangeListener listener) {
        this.snapHelper = snapHelper;
        this.position = position;
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View snapView = layoutManager != null ? snapHelper.findSnapView(layoutManager) : null;
        if (snapView == null) {
            return;
        }
        int newPosition = layoutManager.getPosition(snapView);
        if (newPosition != RecyclerView.NO_POSITION && newPosition != position && newPosition < adapter.getItemCount()) {
            int oldPosition = position;
            position = newPosition;
            listener.onPageChanged(oldPosition, newPosition);
        }
    }
}
