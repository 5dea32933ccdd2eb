/*
 * Handles the list and grid rows of a PublicationsListToolbar popup menu: kind 0 picks
 * ViewMode.List and kind 1 picks ViewMode.Grid. Each click dismisses the action popup if there is
 * one, then sets the toolbar's mode, then rebuilds the context menu for the stored filter, and
 * last tells the details listener the new mode.
 */
package unnamed;

import android.view.View;

import app.localstore.list.ViewMode;
import app.publications.flow.PagesPopupMenu;
import app.feed.menu.PopupMenuItem;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;

public final class ViewModeChangeListener implements PopupMenuItem.RowClickListener {
    /**
     * Must be a NewspaperFilter; it is passed unchanged to updateContextMenu on each click.
     */
    public final Object filter;
    /**
     * Any value other than 0 or 1 throws a NullPointerException, and the row view, item and index
     * are not used.
     */
    public final int kind;
    public final Object target;

    @Override // app.feed.menu.PopupMenuItem.RowClickListener
    public final void onClick(View view, PopupMenuItem popupMenuItem, int index) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                PagesPopupMenu pagesPopupMenu = ((PublicationsListToolbar) this.target).getActionWindow();
                // The popup may be absent; then only the dismiss step is skipped.
                if (pagesPopupMenu != null) {
                    pagesPopupMenu.dismiss();
                }
                ((PublicationsListToolbar) this.target).mode = ViewMode.Grid;
                ((PublicationsListToolbar) this.target).updateContextMenu((NewspaperFilter) this.filter);
                PublicationsListToolbar.Listener detailsListener = ((PublicationsListToolbar) this.target).getDetailsListener();
                // Without a details listener the toolbar's mode and menu still change; only the
                // notice is skipped.
                if (detailsListener != null) {
                    detailsListener.onViewModeChanged(ViewMode.Grid);
                }
            } else {
                throw null;
            }
        } else {
            PagesPopupMenu pagesPopupMenu = ((PublicationsListToolbar) this.target).getActionWindow();
            if (pagesPopupMenu != null) {
                pagesPopupMenu.dismiss();
            }
            ((PublicationsListToolbar) this.target).mode = ViewMode.List;
            ((PublicationsListToolbar) this.target).updateContextMenu((NewspaperFilter) this.filter);
            PublicationsListToolbar.Listener detailsListener = ((PublicationsListToolbar) this.target).getDetailsListener();
            if (detailsListener != null) {
                detailsListener.onViewModeChanged(ViewMode.List);
            }
        }
    }

    public ViewModeChangeListener(int kind, Object target, Object filter) {
        this.kind = kind;
        this.target = target;
        this.filter = filter;
    }
}
