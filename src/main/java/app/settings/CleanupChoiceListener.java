/*
 * Handles a pick in the auto-cleanup single-choice dialog. It maps the chosen row to a day count,
 * stores it, reloads the local issue list and rewrites the preference summary to match.
 */
package app.settings;

import android.content.DialogInterface;

import androidx.preference.Preference;

import app.core.StringResourceIds;
import app.di.providers.PressApp;

public final class CleanupChoiceListener implements DialogInterface.OnClickListener
{
    public final SettingsFragment2.CleanupOptions options;
    public final Preference preference;
    public final androidx.fragment.app.FragmentActivity context;

    public CleanupChoiceListener(SettingsFragment2.CleanupOptions options, Preference prf, androidx.fragment.app.FragmentActivity context)
    {
        this.options = options;
        this.preference = prf;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // Row 0 is the never entry, stored as -1; row k maps to dayValues[k - 1], so row 2 stores
        // 7 days.
        int days = which == 0 ? -1 : options.dayValues[which - 1];
        PressApp.instance.getUserPreferences().setAutoCleanup(days);
        PressApp.instance.getLocalIssues().reload();
        preference.setSummary(days == -1 
        		? context.getString(StringResourceIds.cleanup_never)
        		: context.getString(StringResourceIds.keep_back_issues, days));
    }
}
