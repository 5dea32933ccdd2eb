package pelridor.settings;

import android.view.View;

import app.core.ScreenNavigator;
import app.di.providers.PressApp;
import com.evsanor.pressreader.android.reading.seltanix.flows.ProfileView;
import com.bluelinelabs.conductor.Router;

/**
 * On click, opens the account screen on the router found from the profile view's context.
 */
public class ProfileClickListener implements View.OnClickListener {
    public final ProfileView profileView;

    public ProfileClickListener(ProfileView profileView) {
        this.profileView = profileView;
    }

    @Override
    public void onClick(View view) {
        Router router = ScreenNavigator.getRouterFromContext(profileView.getContext());
        // If no router is found, the click does nothing.
        if (router != null) {
            PressApp.instance.appSettings.openAccount(router);
        }
    }
}
