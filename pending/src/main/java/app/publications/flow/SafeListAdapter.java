package app.publications.flow;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import w0.v.d.q;

public abstract class SafeListAdapter<T, VH extends RecyclerView.ViewHolder> extends w0.v.d.w<T, VH> {
    public SafeListAdapter(q.d<T> diffCallback) {
        super(diffCallback);
    }

    /**
     * Null and empty lists both reach the superclass as null, so it sees a single form of no
     * items.
     */
    @Override
    public void a(List<T> list) {
        if (list == null || list.size() == 0) {
            super.a((List) null);
        } else {
            super.a(list);
        }
    }
}
