/*
 * Dialog choice handler for the automatic cleanup period. It closes the dialog, saves the chosen
 * number of days in the user settings and reloads the library.
 */
package app.mylibrary;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.mylibrary.MyLibraryLayout;

import app.di.providers.PressApp;
import app.settings.SettingsFragment2;

public class SortOptionClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment2.CleanupOptions sortOption;

    public SortOptionClickListener(MyLibraryLayout myLibraryLayoutVar, SettingsFragment2.CleanupOptions sortOption) {
        this.sortOption = sortOption;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        dialog.dismiss();
        // The first entry maps to -1. Entry n maps to dayValues[n - 1], so position 2 reads
        // dayValues[1].
        int days = position == 0 ? -1 : sortOption.dayValues[position - 1];
        PressApp.instance.getUserSettings().setAutoCleanup(days);

        PressApp.instance.getMyLibrary().reload();
    }
}
