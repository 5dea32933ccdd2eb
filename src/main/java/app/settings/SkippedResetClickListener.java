/*
 * Stateless singleton click listener that runs DebugPreferences.resetOnboardingToSkipped and
 * returns its result, which is always true, so the click counts as handled.
 */
package app.settings;

import androidx.preference.Preference;

public final class SkippedResetClickListener implements Preference.OnPreferenceClickListener {
    public static final SkippedResetClickListener INSTANCE = new SkippedResetClickListener();

    private SkippedResetClickListener() {
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return DebugPreferences.resetOnboardingToSkipped(preference);
    }
}
