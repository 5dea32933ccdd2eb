/*
 * Forwards each edit of the internal command text field to DebugPreferences.handleDebugCommand,
 * passing the activity captured at construction so the command text can be shown as a toast there.
 */
package app.settings;

import androidx.preference.Preference;

public final class DebugCommandListener implements Preference.OnPreferenceChangeListener {
    private final androidx.fragment.app.FragmentActivity activity;

    public DebugCommandListener(androidx.fragment.app.FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return DebugPreferences.handleDebugCommand(activity, preference, newValue);
    }
}
