/*
 * Runs on the positive button of a confirm dialog. It takes the adapter's checked items that are
 * neither catalog-only nor flagged preventCleanup, shows a processing dialog and starts a
 * ProcessItemsTask on the thread pool. That task deletes the items and later runs onDone.
 */
package app.mylibrary;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import app.core.ScreenNavigator;
import app.resources2.StringResources;

import java.util.List;

/**
 * Creates a task to process all selected library items and shows a progress dialog
 *
 */
public class ConfirmActionClickListener implements DialogInterface.OnClickListener {
    public final LibraryListAdapter adapter;
    public final Runnable onDone;

    public ConfirmActionClickListener(LibraryListAdapter callbacks, Runnable onDone) {
        this.adapter = callbacks;
        this.onDone = onDone;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Once the hosting activity is finishing, nothing happens at all: the dialog is not
        // dismissed and no work starts.
        if (!ScreenNavigator.getActivityFromContext(adapter.context).isFinishing()) {
            dialogInterface.dismiss();
            LibraryListAdapter adapter = this.adapter;
            Runnable onDone = this.onDone;
            // Passing true, true keeps only checked rows and drops protected ones. If nothing is
            // left, no task starts and onDone is never run.
            List<MyLibraryGroupItem> items = adapter.getFilteredItems(true, true);
            if (!items.isEmpty()) {
                Context context = adapter.context;
                final ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getString(StringResources.dlg_processing));
                ProcessItemsTask task = new ProcessItemsTask(adapter, items, progressDialog, onDone);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
}
