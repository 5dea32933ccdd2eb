package app.ui.paging;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Reports the page a snapping list settles on: when the scroll state becomes the given one, the
 * position of the view the snap helper snaps to is compared with the last one reported, and the
 * callback gets both.
 */
public class PageSnapScrollListener extends RecyclerView.OnScrollListener {

    /** The list moved from one page to another (the same page when it settled back). */
    public interface PageChangeCallback {
        void onPageChanged(int fromPosition, int toPosition);
    }

    public final SnapHelper snapHelper;
    public final int scrollState;
    public final RecyclerView.Adapter adapter;
    public final PageChangeCallback callback;
    public int position = 0;

    public PageSnapScrollListener(SnapHelper snapHelper, int scrollState, RecyclerView.Adapter adapter, PageChangeCallback callback) {
        this.snapHelper = snapHelper;
        this.scrollState = scrollState;
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != scrollState || recyclerView.getLayoutManager() == null) {
            return;
        }
        View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
        int snapPosition = snapView == null ? RecyclerView.NO_POSITION : recyclerView.getLayoutManager().getPosition(snapView);
        if (snapPosition == RecyclerView.NO_POSITION || snapPosition >= adapter.getItemCount()) {
            return;
        }
        int from = position;
        position = snapPosition;
        callback.onPageChanged(from, snapPosition);
    }
}
