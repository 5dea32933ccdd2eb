/*
 * Shared base that adds the loading flag LoadMoreAdapter sets while a page request runs.
 */
package app.ui.paging;

import androidx.recyclerview.widget.RecyclerView;

import app.publications.flow.BaseFlowAdapter;

public abstract class LoadMoreBase<VH extends RecyclerView.ViewHolder> extends BaseFlowAdapter<VH> {
    public boolean loading = false;
}
