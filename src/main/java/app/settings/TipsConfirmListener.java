/*
 * Handles the Yes button of the tips dialog. Like the No listener, it acts once per shared Box and
 * not while the activity is finishing, then cancels the dialog.
 */
package app.settings;

import android.content.DialogInterface;

import app.di.providers.PressApp;
import app.notify.Box;

public final class TipsConfirmListener implements DialogInterface.OnClickListener
{
    public final androidx.fragment.app.FragmentActivity context;
    public final Box tipsShown;

    public TipsConfirmListener(androidx.fragment.app.FragmentActivity context, Box tipsPrefs)
    {
        this.context = context;
        this.tipsShown = tipsPrefs;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        if (context.isFinishing()) {
            return;
        }

        if ((Boolean) tipsShown.value) {
            return;
        }

        tipsShown.value = true;
        dialog.cancel();
        // Empties the whole tipsPrefs store rather than single keys.
        PressApp.instance.getUserPreferences().tipsPrefs.edit().clear().apply();
    }
}
