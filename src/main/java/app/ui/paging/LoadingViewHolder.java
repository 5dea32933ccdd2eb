/*
 * Row shown while more items load. It uses the full-size loading layout when the list has no items
 * yet and the smaller row layout otherwise, and it binds nothing.
 */
package app.ui.paging;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.core.LayoutRes;
import app.publications.flow.PageViewHolder;

public class LoadingViewHolder extends PageViewHolder {
    public LoadingViewHolder(ViewGroup parent, boolean isEmpty) {
        super(LayoutInflater.from(parent.getContext()).inflate(isEmpty ? LayoutRes.listview_loading_full
                                                                 : LayoutRes.listview_loading, parent, false));
    }

    @Override
    public void bind() {
    }
}
