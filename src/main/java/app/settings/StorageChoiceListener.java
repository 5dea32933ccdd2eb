/*
 * Handles a tap on a row of the storage dialog by passing that row's StorageLocation to
 * SettingsFragment2.selectStorage. The items list must be the one backing the adapter, so the
 * click position indexes the same row.
 */
package app.settings;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import androidx.preference.Preference;

import app.feed.menu.PopupMenuItem;

import java.util.List;

public final class StorageChoiceListener implements DialogInterface.OnClickListener
{
    public final BaseAdapter adapter;
    public final androidx.fragment.app.FragmentActivity context;
    public final Preference preference;
    public final List<PopupMenuItem> items;

    public StorageChoiceListener(
    		BaseAdapter adapter, 
    		androidx.fragment.app.FragmentActivity context, 
    		Preference preference,
    		List<PopupMenuItem> items)
    {
        this.adapter = adapter;
        this.context = context;
        this.preference = preference;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // With a single row there is nothing to switch to, so the tap is ignored.
        if (adapter.getCount() > 1) 
        {
            SettingsFragment2.selectStorage(
            		context, 
            		preference, 
            		(SettingsFragment2.StorageLocation) items.get(which).tag
           		);
        }
    }
}
