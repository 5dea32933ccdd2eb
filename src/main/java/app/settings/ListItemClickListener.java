/*
 * Hands the list of Long values and the activity given at construction, plus the clicked
 * preference, to InfoFragment.handleVersionTap, then returns false so the click is not reported as
 * handled.
 */
package app.settings;

import androidx.preference.Preference;

import java.util.List;

public final class ListItemClickListener implements Preference.OnPreferenceClickListener {
    private final List<Long> items;
    private final androidx.fragment.app.FragmentActivity activity;

    public ListItemClickListener(List list, androidx.fragment.app.FragmentActivity activity) {
        this.items = list;
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        InfoFragment.handleVersionTap(this.items, activity, preference);
        return false;
    }
}
