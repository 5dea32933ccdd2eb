/*
 * Handles the No button of the tips dialog, doing nothing while the activity is finishing. The Box
 * is shared with the Yes listener, so only the first handled click marks it and cancels the
 * dialog.
 */
package app.settings;

import android.content.DialogInterface;

import app.notify.Box;

public final class TipsCancelListener implements DialogInterface.OnClickListener
{
    public final androidx.fragment.app.FragmentActivity context;
    public final Box tipsShown;

    public TipsCancelListener(androidx.fragment.app.FragmentActivity context, Box tipsPrefs)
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
    }
}
