/*
 * Shows the settings sections as a single-choice list driven by SettingsViewController.MENU_ITEMS,
 * labelling each row by its code and reporting the chosen code to the listener. A click passes
 * MENU_ITEMS[position], not the position, so the listener receives a code, and the adapter gives
 * labels to codes 1 through 6. On view creation the row at selectedIndex is clicked
 * programmatically, so a listener set beforehand receives the initial selection.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.LayoutRes;
import app.core.StringResourceIds;
import app.core.ViewIds;
import app.viewcontroller.SettingsViewController;

public class SettingsMenuFragment extends Fragment {
    /**
     * May be null, in which case clicks only change the checked row; it must be set before
     * onCreateView for the initial selection to reach it.
     */
    public OnItemSelectedListener listener;
    /**
     * A row index, not a code; an index outside MENU_ITEMS makes the click handler throw when a
     * listener is set.
     */
    public int selectedIndex = 0;

    public interface OnItemSelectedListener {
        void onItemSelected(int item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // One row at a time stays checked.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OnItemSelectedListener onItemSelectedListener = SettingsMenuFragment.this.listener;
                if(onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(SettingsViewController.MENU_ITEMS[position]);
                }
            }
        });

        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return SettingsViewController.MENU_ITEMS.length;
            }

            @Override
            public Object getItem(int position) {
                // Rows are identified only by position; no item objects are provided, and every
                // row id is 0.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call instead of reusing convertView.
                View inflate = View.inflate(SettingsMenuFragment.this.getActivity(), LayoutRes.settings_menu_list_item, (ViewGroup) null);
                TextView textView = (TextView) inflate.findViewById(ViewIds.title);
                // Codes outside 1 to 6 leave the title as it was inflated.
                switch (SettingsViewController.MENU_ITEMS[position]) {
                    case 1:
                        textView.setText(StringResourceIds.general);
                        break;
                    case 2:
                        textView.setText(StringResourceIds.reading);
                        break;
                    case 3:
                        textView.setText(StringResourceIds.hotspots);
                        break;
                    case 4:
                        textView.setText(StringResourceIds.information);
                        break;
                    case 5:
                        textView.setText(StringResourceIds.for_publishers);
                        break;
                    case 6:
                        textView.setText("DEBUG MODE");
                        break;
                }
                return inflate;
            }
        });
        // The programmatic click checks the row and notifies the listener before the view is
        // returned; the list itself is passed as the clicked view.
        listView.performItemClick(listView, selectedIndex, 0);
        return listView;
    }
}
