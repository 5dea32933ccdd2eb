/*
 * Receives AccountUpdater's success notice and supplies the Context for its toasts and RxHelper.
 */
package app.settings.password.update.view;

import android.content.Context;

public interface LoaderCallback {


    void onLoaded();

    Context getContext();
}
