/*
 * Popup menu row that shows a FontSizeSheet built from the flow view's context, then dismisses the
 * flow view's popup menu.
 */
package pelridor.settings;

import android.view.View;

import app.ui.dialogs.FontSizeSheet;
import app.feed.menu.PopupMenuItem;
import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;

public class FontDialogClickListener implements PopupMenuItem.RowClickListener {
    public final FlowBlockListView flowView;

    public FontDialogClickListener(FlowBlockListView flowBlockListView) {
        flowView = flowBlockListView;
    }

    @Override
    public void onClick(View view, PopupMenuItem popupMenuItem, int row) {
        new FontSizeSheet(flowView.getContext()).show();
        flowView.popupMenu.dismiss();
    }
}
