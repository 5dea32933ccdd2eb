/*
 * Pairs a newspaper filter with an index. The clone copies the index and clones the filter; if the
 * source filter is null, the copy's filter stays null.
 */
package app.localstore.list;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

public class FilterState implements Cloneable {
    public NewspaperFilter filter;
    public int index;
    
    public Object clone() {
        FilterState filterState = new FilterState();
        filterState.index = index;
        NewspaperFilter newspaperFilter = filter;
        if(newspaperFilter != null)
            filterState.filter = newspaperFilter.clone();
        return filterState;
    }
}
