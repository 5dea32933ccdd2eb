/*
 * Handles a pick in the auto-cleanup choice dialog: it closes the dialog, turns the picked row
 * into a day count, stores that count in user preferences and then reloads the local issues.
 */
package app.library.seeall;

import android.content.DialogInterface;

import app.article.util.UserPreferences;
import app.di.providers.PressApp;
import app.settings.SettingsFragment2;

import kotlin.jvm.internal.Intrinsics;

public final class CleanupOptionClickListener implements DialogInterface.OnClickListener {

    public final SettingsFragment2.CleanupOptions helper;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The first option means "never clean up".
        int opt = which == 0 ? -1 : this.helper.dayValues[which - 1];

        PressApp app = PressApp.instance;
        Intrinsics.checkNotNullExpressionValue(app, "ServiceLocator.getInstance()");
        UserPreferences prefs = app.getUserSettings();
        Intrinsics.checkNotNullExpressionValue(prefs, "ServiceLocator.getInstance().userSettings");
        prefs.setAutoCleanup(opt);
        app = PressApp.instance;
        Intrinsics.checkNotNullExpressionValue(app, "ServiceLocator.getInstance()");
        // The reload comes after the write, so anything it reads from the setting gets the new
        // value.
        app.getLocalIssues().reload();
    }

    public CleanupOptionClickListener(SettingsFragment2.CleanupOptions helper) {
        this.helper = helper;
    }
}
