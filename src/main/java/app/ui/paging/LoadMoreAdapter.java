/*
 * Adapts an ItemList to a RecyclerView, adding one loading row after the loaded items while
 * getCount reports more than are loaded. Binding that row starts loadMore, which subscribes to the
 * list's Completable. On the main thread it then clears loading, refreshes the whole list and
 * tells loadListener. The loading flag keeps a bound loading row from starting a second request,
 * and the running subscription is disposed on detach or when a new load starts.
 */
package app.ui.paging;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class LoadMoreAdapter<T, VH extends RecyclerView.ViewHolder> extends LoadMoreBase {
    public final ItemList<T> data;
    public OnLoadListener loadListener;
    public io.reactivex.disposables.Disposable loadDisposable;

    public LoadMoreAdapter(ItemList<T> data) {
        this.data = data;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The loading row has id -1; data rows use the item's hashCode as their stable id.
        if (getDataCount() < getTotalCount() && position == getDataCount()) {
            return -1;
        }

        return data.items.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Type -2 marks an empty list that still has items to load, -1 the trailing loading row
        // and 0 a data row. For example, 0 loaded of 20 makes the single row type -2, and 10
        // loaded makes position 10 type -1.
        if (getDataCount() == 0 && getTotalCount() > 0) {
            return -2;
        } else if (getDataCount() < getTotalCount() && position == getDataCount()) {
            return -1;
        }
        return 0;
    }

    public int getDataCount() {
        return data.items.size();
    }

    public int getTotalCount() {
        return data.getCount();
    }

    public io.reactivex.Completable createObservable() {
        return data.createObservable();
    }

    public void loadMore() {
        loading = true;

        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }

        loadDisposable = createObservable()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // loading is cleared only when this load ends, so binding cannot start
                    // another load until this one completes or fails.
                    loading = false;
                    notifyDataSetChanged();

                    if (loadListener != null) {
                        loadListener.onLoaded();
                    }
                }, error -> {
                    // A failed load is tried again the next time the loading row is bound.
                    loading = false;
                    if (loadListener != null) {
                        loadListener.onLoaded();
                    }
                });

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        loadDisposable = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -2 || viewType == -1) {
            // An empty list gets the full-size loading layout, otherwise the row-sized one.
            return new LoadingViewHolder(parent, data.items.isEmpty());
        }

        return createItemViewHolder(parent, viewType);
    }

    public abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position < getDataCount()) {
            bindItem(data.items.get(position), (VH) holder, position);
        } else if (getItemViewType(position) < 0 && !loading) {
            loadMore();
        }
    }

    public abstract void bindItem(T listItem, VH holder, int position);

    @Override
    public int getItemCount() {
        // For example, 10 loaded of 20 gives 11 rows, the last being the loading row. Once the
        // loaded items reach getCount, no loading row is added.
        if (getDataCount() < getTotalCount()) {
            return getDataCount() + 1;
        }
        return getDataCount();
    }

    public interface OnLoadListener {
        void onLoaded();
    }
}
