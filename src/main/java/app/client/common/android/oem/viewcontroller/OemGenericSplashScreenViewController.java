package app.client.common.android.oem.viewcontroller;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.R;
import app.navigation.ConductorActivity;
import app.viewcontroller.ActivityResultHandler;
import app.viewcontroller.BaseDialogController;

/**
 * The splash that covers Main while the start-up runs: a progress bar while loading, and the
 * sign-in and try-for-free buttons when the start asks the user to sign in. As target controller
 * of the screens opened from it, it hands their results to the activity.
 */
public final class OemGenericSplashScreenViewController extends BaseDialogController implements ActivityResultHandler {

    public Listener listener;

    /**
     * Kept so that a state set before the view exists is applied when it is created.
     */
    private boolean progressShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.viewcontroller_splash, container, false);
        view.findViewById(R.id.splash_sign_in).setOnClickListener(v -> {
            if (listener != null) listener.onSignInPressed();
        });
        view.findViewById(R.id.splash_try_for_free).setOnClickListener(v -> {
            if (listener != null) listener.onTryForFreePressed();
        });
        applyProgress(view);
        return view;
    }

    public void showProgress() {
        progressShown = true;
        applyProgress(getView());
    }

    public void hideProgress() {
        progressShown = false;
        applyProgress(getView());
    }

    private void applyProgress(View view) {
        if (view == null) return;
        view.findViewById(R.id.progress).setVisibility(progressShown ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.splash_sign_in).setVisibility(progressShown ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.splash_try_for_free).setVisibility(progressShown ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onActivityResult(BaseDialogController controller, int resultCode, Intent data) {
        return getActivity() instanceof ConductorActivity
                && ((ConductorActivity) getActivity()).onTargetControllerCompleted(controller, resultCode, data);
    }

    public interface Listener {
        void onSignInPressed();

        void onTryForFreePressed();
    }
}
