package app.main.startup;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.oem.Main;

import w0.o.Observer;

public final class NavigationStateObserver<T> implements Observer<Object> {
    public final Main activity;

    public NavigationStateObserver(Main main) {
        this.activity = main;
    }

    @Override
    public final void onChanged(Object obj) {
        MainViewModelContract.SplashState state = (MainViewModelContract.SplashState) obj;
        if (state == MainViewModelContract.SplashState.Authorization) {
            // Creates the splash screen only if no splash controller exists, so a repeated
            // Authorization state does not create a second one.
            if (Main.getSplashControllerFor(this.activity) == null) {
                this.activity.createSplashScreen();
                return;
            }
            return;
        }
        if (state == MainViewModelContract.SplashState.Closed) {
            ViewGroup viewGroup = this.activity.navigationBar;
            viewGroup.setVisibility(View.VISIBLE);
            this.activity.pushSplash();
            i.c.a.c controller = this.activity.getSplashController();
            if (controller != null) {
                // The router call depends on whether the splash controller is topmost; otherwise
                // its view is first made fully transparent.
                if (this.activity.isSplashControllerAtTop()) {
                    i.c.a.k controllerRouter = this.activity.dialogRouter;
                    controllerRouter.j();
                } else {
                    View view = controller.o_2;
                    if (view != null) {
                        view.setAlpha(0.0f);
                    }
                    i.c.a.k controllerRouter2 = this.activity.dialogRouter;
                    controllerRouter2.k();
                }
            }
        }
    }
}
