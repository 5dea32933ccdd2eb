/*
 * Reacts to splash-state changes by adjusting the activity's navigation. Authorization pushes a
 * splash controller when none exists. Closed shows the navigation bar, sets the root controller
 * and removes the splash from the dialog router. Every other state is ignored.
 */
package app.main.startup;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.oem.Main;

import androidx.lifecycle.Observer;

public final class NavigationStateObserver<T> implements Observer<Object> {
    public final Main activity;

    public NavigationStateObserver(Main main) {
        this.activity = main;
    }

    @Override
    public final void onChanged(Object obj) {
        MainViewModelContract.SplashState state = (MainViewModelContract.SplashState) obj;
        if (state == MainViewModelContract.SplashState.Authorization) {
            // The push is skipped when a splash controller already exists, so a second splash is
            // never stacked on the first.
            if (this.activity.getSplashController() == null) {
                this.activity.pushSplash();
                return;
            }
            return;
        }
        if (state == MainViewModelContract.SplashState.Closed) {
            ViewGroup viewGroup = this.activity.navigationBar;
            viewGroup.setVisibility(View.VISIBLE);
            this.activity.setRootControllerIfNeeded();
            com.bluelinelabs.conductor.Controller controller = this.activity.getSplashController();
            if (controller != null) {
                // If the splash is the top controller, popping it alone is enough.
                if (this.activity.isSplashControllerAtTop()) {
                    com.bluelinelabs.conductor.Router controllerRouter = this.activity.dialogRouter;
                    controllerRouter.popCurrentController();
                } else {
                    // Otherwise the splash view is made fully transparent before the router pops
                    // back to its root controller.
                    View view = controller.getView();
                    if (view != null) {
                        view.setAlpha(0.0f);
                    }
                    com.bluelinelabs.conductor.Router controllerRouter2 = this.activity.dialogRouter;
                    controllerRouter2.popToRoot();
                }
            }
        }
    }
}
