package app.client.common.android.oem.viewcontroller;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.navigation.ConductorActivity;
import app.viewcontroller.ActivityResultHandler;
import app.viewcontroller.BaseDialogController;

/**
 * The splash of a build that has its own splash layout: it shows the layout named by the
 * "layoutId" argument and nothing else. As target controller of the screens opened from it, it
 * hands their results to the activity.
 */
public final class OemLayoutSplashScreenViewController extends BaseDialogController implements ActivityResultHandler {

    public OemLayoutSplashScreenViewController(Bundle args) {
        super(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getArgs().getInt("layoutId"), container, false);
    }

    @Override
    public boolean onActivityResult(BaseDialogController controller, int resultCode, Intent data) {
        return getActivity() instanceof ConductorActivity
                && ((ConductorActivity) getActivity()).onTargetControllerCompleted(controller, resultCode, data);
    }
}
