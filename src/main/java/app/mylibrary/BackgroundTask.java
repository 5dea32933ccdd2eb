/*
 * Base for AsyncTask work that takes no parameters, reports no progress and returns nothing.
 */
package app.mylibrary;

import android.os.AsyncTask;

public abstract class BackgroundTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected abstract Void doInBackground(Void... unused);

}
