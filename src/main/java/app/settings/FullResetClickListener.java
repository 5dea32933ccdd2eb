/*
 * Stateless singleton click listener that runs DebugPreferences.resetOnboardingFull and returns
 * its result, which is always true.
 */
package app.settings;

import androidx.preference.Preference;

public final class FullResetClickListener implements Preference.OnPreferenceClickListener {
    public static final FullResetClickListener INSTANCE = new FullResetClickListener();

    private FullResetClickListener() {
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return DebugPreferences.resetOnboardingFull(preference);
    }
}
