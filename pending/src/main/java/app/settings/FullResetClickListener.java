package app.settings;

import androidx.preference.Preference;

/**
 * Holds no state, so one shared INSTANCE serves every preference.
 */
public final class FullResetClickListener implements Preference.d {
    public static final FullResetClickListener INSTANCE = new FullResetClickListener();

    private FullResetClickListener() {
    }

    @Override
    public final boolean a(Preference preference) {
        return DebugPreferences.resetOnboardingFull(preference);
    }
}
