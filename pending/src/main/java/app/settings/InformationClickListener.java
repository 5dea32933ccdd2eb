package app.settings;

import androidx.preference.Preference;

public final class InformationClickListener implements Preference.d {
    private final w0.l.d.c activity;

    public InformationClickListener(w0.l.d.c activity) {
        this.activity = activity;
    }

    @Override
    public final boolean a(Preference preference) {
        // Sends logs for the bound activity and always returns true.
        InfoFragment.sendLogs(this.activity, preference);
        return true;
    }
}
