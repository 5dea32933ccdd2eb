package app.navigation;

import android.content.Intent;

import com.bluelinelabs.conductor.Router;

import app.transition.ActivityResultHandler;
import app.viewcontroller.BaseDialogController;

/**
 * The activity that hosts the Conductor routers: the main router holds the screens, the dialog
 * router the dialogs above them. It is the navigation host that ScreenNavigator looks up from a
 * context (ActivityResultHandler), under the names the activity uses.
 */
public interface ConductorActivity extends ActivityResultHandler {

    Router getMainRouter();

    Router getDialogRouter();

    /**
     * A controller opened for a result has closed with this result.
     */
    void onControllerResult(int requestCode, int resultCode, Intent data);

    /**
     * A controller whose target is the splash has finished; true when the result was handled.
     */
    boolean onTargetControllerCompleted(BaseDialogController controller, int resultCode, Intent data);

    @Override
    default Router getRouter() {
        return getMainRouter();
    }

    @Override
    default Router getBackRouter() {
        return getDialogRouter();
    }

    @Override
    default void onActivityResult2(int requestCode, int resultCode, Intent data) {
        onControllerResult(requestCode, resultCode, data);
    }
}
