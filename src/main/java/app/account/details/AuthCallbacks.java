/*
 * Reacts to the external sign-in dialog for the account details screen: success refreshes its
 * account views, an error shows the message as a long toast, and closing or cancelling does
 * nothing.
 */
package app.account.details;

import android.os.Bundle;
import android.widget.Toast;

import app.externalauth.ExternalAuthDialog;

public class AuthCallbacks implements ExternalAuthDialog.AuthCallback {
    public final AccountDetailsFragment owner;


    public AuthCallbacks(AccountDetailsFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onSuccess(Bundle params) {
        owner.updateAccountViews();
    }

    @Override
    public void onError(String message) {
        Toast.makeText(owner.getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onCancel() {

    }
}
