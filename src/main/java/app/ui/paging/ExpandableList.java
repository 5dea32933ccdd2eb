/*
 * A list that reports fixedCount items until expanded is set, then every loaded item; it also
 * serves as the QueryProvider page source for RemoteListAdapter.
 */
package app.ui.paging;

import java.util.List;

import app.client.mobile.core.feature.query.dialogs.QueryDialogs.QueryProvider;

public abstract class ExpandableList<T> extends ItemList<T> implements QueryProvider {
    public boolean expanded;

    public ExpandableList(int fixedCount, List<T> initialItems) {
        super(fixedCount, initialItems);
    }

    @Override
    public int getCount() {
        return expanded ? items.size() : fixedCount;
    }
}
