/*
 * Handles the choice to switch storage without moving files. It saves the chosen directory, which
 * is null for the default location, and refreshes the storage summary without moving any issues.
 */
package app.settings;

import android.content.DialogInterface;

import androidx.preference.Preference;

import app.di.providers.PressApp;

import java.io.File;

public final class SkipMoveListener implements DialogInterface.OnClickListener
{
    public final File file;
    public final Preference preference;

    public SkipMoveListener(File file, Preference prf)
    {
        this.file = file;
        this.preference = prf;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PressApp.instance.getUserPreferences().setSelectedDir(file);
        SettingsFragment2.showStorageSummary(preference);
    }
}
