/*
 * Backs the storage dialog list with PopupMenuItem rows prepared by SettingsFragment2, drawing
 * each as a checkable title plus a free-space line.
 */
package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.feed.menu.PopupMenuItem;

import java.util.List;

public final class StorageListAdapter extends BaseAdapter
{
    public final List<PopupMenuItem> items;
    public final androidx.fragment.app.FragmentActivity context;

    public StorageListAdapter(List<PopupMenuItem> items, androidx.fragment.app.FragmentActivity context)
    {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the click listener works by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // Reuses a recycled row when the list offers one and inflates the row layout only
        // otherwise.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(LayoutRes.storage_list_item, null);
        }

        PopupMenuItem item = items.get(position);
        // Every field is rewritten on each call because a recycled view still carries the previous
        // row's state. A null countText shows an empty line.
        view.setEnabled(item.enabled);

        CheckedTextView title = (CheckedTextView)view.findViewById(ResourceIds2.title);
        title.setChecked(item.checked);
        title.setText(item.title);

        ((TextView)view.findViewById(ResourceIds2.count)).setText(item.countText);

        return view;
    }
}
