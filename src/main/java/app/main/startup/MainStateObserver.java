/*
 * Passes each non-null splash state from the view model's LiveData to the activity's handler, and
 * ignores null values such as the one seen before any state is set.
 */
package app.main.startup;

import com.evsanor.pressreader.android.oem.Main;

import androidx.lifecycle.Observer;

public final class MainStateObserver<T> implements Observer<Object> {
    public final Main activity;

    public MainStateObserver(Main main) {
        this.activity = main;
    }

    @Override
    public final void onChanged(Object obj) {
        MainViewModelContract.SplashState state = (MainViewModelContract.SplashState) obj;
        if (state != null) {
            this.activity.handleSplashState(state);
        }
    }
}
