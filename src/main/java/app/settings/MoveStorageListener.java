/*
 * Handles the Yes answer to the move-files question. It saves the new storage directory and
 * refreshes the summary. It then moves every local issue into that directory on an IO thread while
 * a non-cancellable progress dialog covers the screen. The progress dialog is closed on the main
 * thread once all moves complete; errors go to the shared error consumer.
 */
package app.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.preference.Preference;

import app.cleaner.NewspaperMoveMapper;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.util.text.StringUtils;

import java.io.File;

public final class MoveStorageListener implements DialogInterface.OnClickListener
{
    public final File file;
    public final Preference preference;
    public final Activity activity;

    public MoveStorageListener(File file, Preference prf, Activity activity)
    {
        this.file = file;
        this.preference = prf;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The directory is saved before the move starts; file is null when the default location
        // was chosen.
        PressApp.instance.getUserPreferences().setSelectedDir(file);
        SettingsFragment2.showStorageSummary(preference);

        final ProgressDialog show = ProgressDialog.show(activity,
                "", PressApp.instance.appContext.getString(StringResourceIds.dlg_processing), false);
        show.setCancelable(false);
        show.show();

        final File targetDir = file;
        // flatMapCompletable runs one move per issue and completes only after all of them finish.
        io.reactivex.Observable
                .fromIterable(PressApp.instance.getLocalIssues().getItems())
                .flatMapCompletable(new NewspaperMoveMapper(targetDir))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.functions.Action() {
                            public void run() throws Exception {
                            	show.dismiss();
                            }
                        }, 
                        StringUtils.errorConsumer
                );
    }
}
