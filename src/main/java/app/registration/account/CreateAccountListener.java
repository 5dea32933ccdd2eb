/*
 * Holds the registration fragment and its inflated view for the create-account view's listener.
 */
package app.registration.account;

import android.view.View;

import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;

public class CreateAccountListener implements CreateAccountView.Listener {

    public final CreateAccountFragment fragment;
    public final View view;

    public CreateAccountListener(CreateAccountFragment f, View v) {
        fragment = f;
        view = v;
    }
}
