package app.ui.paging;

import androidx.recyclerview.widget.RecyclerView;

import app.client.mobile.core.feature.query.dialogs.QueryDialogs.QueryProvider;

/**
 * Создает {@link io.reactivex.Completable} для подгрузки с сервера при необходимости
 */
public abstract class RemoteListAdapter<T, VH extends RecyclerView.ViewHolder> extends LoadMoreAdapter<T, VH> {
    public boolean useQuerySource;
    public String query;
    
    public RemoteListAdapter(ExpandableList<T> expandableList) {
        super(expandableList);
    }

    /**
     * With useQuerySource set, loads through the list's QueryProvider with the current query,
     * always asking for page 0. Otherwise it uses the list's own Completable.
     */
    @Override
    public io.reactivex.Completable createObservable() {
        if(useQuerySource){
            return ((QueryProvider)data).fetchPage(0, query);
        } else {
            return data.createObservable();
        }
    }
    
}
