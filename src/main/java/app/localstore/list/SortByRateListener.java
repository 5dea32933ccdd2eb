/*
 * Menu row handler that closes the popup menu, then re-sorts the detailed list by rating through
 * LocalStoreDetailedList.sortBy.
 */
package app.localstore.list;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.localstore.LocalStoreDetailedList;

import app.publications.flow.PagesPopupMenu;
import app.feed.menu.PopupMenuItem;

public class SortByRateListener implements PopupMenuItem.RowClickListener {
    public final PagesPopupMenu dialog;
    public final LocalStoreDetailedList detailedList;

    public SortByRateListener(LocalStoreDetailedList detailedList, PagesPopupMenu dialog) {
        this.detailedList = detailedList;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view, PopupMenuItem menuItem, int position) {
        dialog.dismiss();
        // The view, menu item and position are ignored, so every click on this row gives the same
        // rating sort.
        LocalStoreDetailedList.sortBy(detailedList, NewspaperFilter.Sort.Rate);
    }
}
