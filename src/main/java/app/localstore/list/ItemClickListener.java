/*
 * Handles a tap on a filter menu section row. Rows of type 0 report themselves to the host's
 * selection listener; any other row becomes the selected section.
 */
package app.localstore.list;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final FilterMenuAdapter host;
    public final FilterMenuAdapter.SectionViewHolder holder;
    public final FilterMenuAdapter.SectionItem item;
    public final int position;
    
    public ItemClickListener(FilterMenuAdapter host,
                             FilterMenuAdapter.SectionItem item,
                             int position,
                             FilterMenuAdapter.SectionViewHolder holder) {
        this.host = host;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }
    
    public void onClick(View view) {
        if(item.type == 0) {
            FilterMenuAdapter.FilterSelectListener listener = host.listener;
            if(listener != null)
                listener.onItemSelected(item);
        } else {
            // Tapping the section that is already selected scrolls its list back to the top. For
            // example, with selectedIndex 2, tapping position 2 scrolls, but tapping position 3
            // does not.
            if(host.selectedIndex == position)
                holder.list.scrollToPosition(0);
            host.selectedIndex = position;
            host.notifyDataSetChanged();
        }
    }
}
