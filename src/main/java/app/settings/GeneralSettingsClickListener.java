/*
 * Calls SettingsFragment2.showStorageDialog with the activity given at construction and the
 * clicked preference, and always reports the click as handled.
 */
package app.settings;

import androidx.preference.Preference;

public final class GeneralSettingsClickListener implements Preference.OnPreferenceClickListener {
    private final androidx.fragment.app.FragmentActivity activity;

    public GeneralSettingsClickListener(androidx.fragment.app.FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingsFragment2.showStorageDialog(activity, preference);
        return true;
    }
}
