/*
 * Reacts to page selection changes. It rebuilds the view's items, sets the title to match how many
 * pages are chosen, enables or disables the popup menu entries, and gives every action in its item
 * list the new selection set. The title and the entry states depend only on the size of the set.
 */
package app.publications.flow;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;
import com.evsanor.pressreader.android.view.PagesView;

import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.feed.menu.DefaultPopupMenuAdapter;
import app.feed.menu.PopupAction;
import app.feed.menu.PopupMenuItem;
import app.util2.AppUtils;

import java.util.List;
import java.util.Set;

public class PagesSelectionListener implements PagesView.PageSelectionListener {
    public final CreatePageSetContextView view;
    public final List items;

    public PagesSelectionListener(CreatePageSetContextView view, List items) {
        this.view = view;
        this.items = items;
    }

    @Override
    public void onSelectionChanged(Set<Integer> set) {
        this.view.rebuildItems(set);

        CreatePageSetContextView view = this.view;
        if (view == null) {
            throw null;
        }
        // For example, 0 pages shows select_page, 1 shows page_selected, and 3 shows
        // pages_selected formatted with "3".
        if (set.isEmpty()) {
            view.titleView.setText(StringResourceIds.select_page);
        } else if (set.size() == 1) {
            view.titleView.setText(StringResourceIds.page_selected);
        } else {
            view.titleView.setText(PressApp.instance.appContext.getString(StringResourceIds.pages_selected, String.valueOf(set.size())));
        }
        DefaultPopupMenuAdapter adapter = view.adapter;
        boolean isSelected = !set.isEmpty();
        for (PopupMenuItem item : adapter.items) {
            // An entry is enabled only when something is selected, and a highlighted entry also
            // needs a network connection at this moment. For example, with 2 pages selected and no
            // connection, a highlighted entry is disabled while a plain one stays enabled.
            item.enabled = isSelected && (!item.highlighted || AppUtils.isNetworkConnected());
        }
        // Makes the menu list redraw with the new enabled states.
        adapter.notifyDataSetChanged();

        // Every element must be a PopupMenuItem, or the loop throws ClassCastException; items with
        // no action are skipped.
        for (PopupMenuItem item : (List<PopupMenuItem>) items) {
            PopupAction action = item.action;
            if (action != null) {
                // Each action gets the same set instance that was passed in, not a copy.
                action.selectedIds = set;
            }
        }
    }
}
