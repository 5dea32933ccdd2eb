/*
 * Passes each click to InfoFragment.sendLogs with the activity given at construction and the
 * clicked preference, and always reports the click as handled.
 */
package app.settings;

import androidx.preference.Preference;

public final class InformationClickListener implements Preference.OnPreferenceClickListener {
    private final androidx.fragment.app.FragmentActivity activity;

    public InformationClickListener(androidx.fragment.app.FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        InfoFragment.sendLogs(this.activity, preference);
        return true;
    }
}
