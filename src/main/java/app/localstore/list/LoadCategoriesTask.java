/*
 * Builds the host's section list on a background thread. Then, on the main thread, it installs the
 * list, redraws, and queues a FilterUpdateRunnable.
 */
package app.localstore.list;

import android.os.AsyncTask;

import com.evsanor.pressreader.android.localstore.LocalStoreDetailedList;

import app.util2.AppUtils;

public class LoadCategoriesTask extends AsyncTask<Void, Void, FilterMenuAdapter.SectionList> {
    public final FilterMenuAdapter host;

    public LoadCategoriesTask(FilterMenuAdapter host) {
        this.host = host;
    }
    
    @Override
    protected FilterMenuAdapter.SectionList doInBackground(Void... params) {
        return host.buildItems();
    }
    
    protected void onPostExecute(FilterMenuAdapter.SectionList list) {
        if(!isCancelled()) {
            host.items = list;
            // The host must be a CategoriesAdapter or this cast throws. The posted runnable runs
            // after notifyDataSetChanged returns, so it sees the new items.
            AppUtils.getMainHandler().post(new FilterUpdateRunnable((LocalStoreDetailedList.CategoryMenu.CategoriesAdapter) host));
            host.notifyDataSetChanged();
        }
    }
}
