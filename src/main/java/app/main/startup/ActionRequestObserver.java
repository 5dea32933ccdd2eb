/*
 * Forwards action requests from the view model's LiveData to the activity. Each request object
 * carries a consumed flag, so a request that LiveData delivers again, for example to a newly
 * attached observer, is dropped instead of being handled twice.
 */
package app.main.startup;

import com.evsanor.pressreader.android.oem.Main;

import androidx.lifecycle.Observer;

public final class ActionRequestObserver<T> implements Observer<Object> {
    public final Main activity;

    public ActionRequestObserver(Main main) {
        this.activity = main;
    }

    @Override
    public final void onChanged(Object obj) {
        MainViewModelContract.ActionRequest request = (MainViewModelContract.ActionRequest) obj;
        if (request != null) {
            // Each request is handed over only once.
            if (request.consumed) {
                request = null;
            } else {
                // The flag is set before dispatch, so any later delivery of this same object takes
                // the branch above and becomes null.
                request.consumed = true;
            }
            if (request != null) {
                this.activity.handleActionRequest(request);
            }
        }
    }
}
