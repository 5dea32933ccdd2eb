/*
 * Callback for a newspaper filter being chosen or a list position being selected.
 */
package app.localstore.list;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

public interface FilterListener {
    void onFilterSelected(NewspaperFilter filter);
    void onPositionSelected(int position);
}
