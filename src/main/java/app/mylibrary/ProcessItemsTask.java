/*
 * Runs on the thread pool and calls delete on each item's issue. While the activity lives, it
 * posts a RemoveItemRunnable per item to the UI thread. Afterwards it closes the dialog, calls the
 * adapter's onSelectionChanged(false) and runs onDone.
 */
package app.mylibrary;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import app.core.ScreenNavigator;

import java.util.Iterator;
import java.util.List;

/**
 * Deletes the given items, removing each from the adapter, then runs the callback
 *
 */
public class ProcessItemsTask extends AsyncTask<Void, Void, Void> {
    public final LibraryListAdapter adapter;
    public final List items;
    public final ProgressDialog progressDialog;
    public final Runnable onDone;

    public ProcessItemsTask(LibraryListAdapter callbacks, List items, ProgressDialog progressDialog, Runnable onDone) {
        this.adapter = callbacks;
        this.items = items;
        this.progressDialog = progressDialog;
        this.onDone = onDone;
    }

    @Override
    protected Void doInBackground(Void... v) {
        for (Iterator iterator = this.items.iterator(); iterator.hasNext(); ) {
            MyLibraryGroupItem item = (MyLibraryGroupItem) iterator.next();

            // Deletion stays off the main thread, while list changes are posted back because
            // RecyclerView data must change on the UI thread.
            item.issue.delete();
            if (!ScreenNavigator.getActivityFromContext(this.adapter.context).isFinishing()) {
                ScreenNavigator.getActivityFromContext(this.adapter.context).runOnUiThread(new RemoveItemRunnable(this, item));
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        // If the activity finishes meanwhile, the dialog, the hook and onDone are all skipped.
        if (!ScreenNavigator.getActivityFromContext(this.adapter.context).isFinishing()) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.adapter.onSelectionChanged(false);
            this.onDone.run();
        }
    }
}
