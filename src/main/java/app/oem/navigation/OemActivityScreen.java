package app.oem.navigation;

import android.app.Activity;

import app.authorization.ui.AuthorizationPresenter;

/**
 * The device authorization check that an activity of the OEM build runs for its screen: the
 * device counts as pre-authorized and a failed check does not finish the activity, as in Main.
 */
public class OemActivityScreen extends AuthorizationPresenter {

    public OemActivityScreen(Activity activity) {
        super(activity, true, false);
    }
}
