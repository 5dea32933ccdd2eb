/*
 * A popup menu adapter for single-choice lists. It reuses the base row binding under a fixed theme
 * with radio and line-header layouts, then sets each regular row's check mark and hides the
 * divider under the last regular row before a header, spacer or the end.
 */
package app.feed.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.core.StyleRes;

import java.util.List;

public class CheckedPopupMenuAdapter extends PopupMenuAdapter {
    public CheckedPopupMenuAdapter(Context context, List<PopupMenuItem> items) {
        super(context, items, StyleRes.Theme_Pressreader);
        this.itemLayoutRes = LayoutRes.menu_list_item_light_radio;
        this.headerLayoutRes = LayoutRes.menu_list_item_header_light_line;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The base class binds the content and sets activated from item.checked. Regular rows have
        // that cleared below, so only the check mark shows selection.
        View itemView = super.getView(position, convertView, parent);

        final PopupMenuItem item = items.get(position);

        // type 0: regular item row
        if (item.type == 0) {
            itemView.setActivated(false);

            View titleView = itemView.findViewById(ResourceIds2.title);

            if (titleView instanceof CheckedTextView) {
                ((CheckedTextView) titleView).setChecked(items.get(position).checked);
            }

            View dividerView = itemView.findViewById(ResourceIds2.divider);
            if (dividerView != null) {
                // Hidden on the final row or when the next row is not type 0. The bounds test
                // comes first, so items.get(position + 1) never runs past the end.
                dividerView.setVisibility(position >= getCount() - 1 ||
                        items.get(position + 1).type != 0
                        ? View.INVISIBLE : View.VISIBLE);
            }
        }
        return itemView;
    }
}
