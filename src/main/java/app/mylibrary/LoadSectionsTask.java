/*
 * Background loader that rebuilds a SectionAdapter's sections off the UI thread, then installs
 * them and refreshes the adapter back on the UI thread.
 */
package app.mylibrary;

import android.os.AsyncTask;

import java.util.List;

public class LoadSectionsTask extends AsyncTask<Void, Void, List<DownloadState>> {
    public final SectionAdapter adapter;

    public LoadSectionsTask(SectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public List<DownloadState> doInBackground(Void[] params) {
        return this.adapter.loadSections();
    }

    @Override
    public void onPostExecute(List<DownloadState> sections) {
        // A cancelled task drops its result, so stale sections never replace newer ones.
        if (!isCancelled()) {
            this.adapter.sections = sections;
            this.adapter.refresh();
        }
    }
}
