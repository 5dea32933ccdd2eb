/*
 * Dialog controller whose view is the piano authorization layout. Creating the view also builds a
 * PianoAuthController on it and starts the sign-in at once.
 */
package piano.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.main.startup.LayoutIds;
import app.viewcontroller.BaseDialogController;
import app.notify.ServiceRegistry;

public final class PianoAuthFragment extends BaseDialogController {
    public PianoAuthFragment(Bundle bundle) {
        super(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate2 = layoutInflater.inflate(LayoutIds.authorization_piano, viewGroup, false);
        // Two PianoCallback objects are made, both wrapping this fragment, and the controller
        // reports through the first.
        new PianoAuthController(new PianoCallback(this), inflate2).signInWithOptions(getActivity(), ServiceRegistry.getDefaultService(), false, null, new PianoCallback(this));
        return inflate2;
    }
}
