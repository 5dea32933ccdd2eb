/*
 * Handles the external system's callbacks for the account details screen: an error opens a dialog
 * with the error title, and a message clears the cached social accounts and reloads the account
 * data.
 */
package app.account.details;

import app.resources.StringIds;
import app.di.providers.PressApp;
import app.externalauth.ExternalSystem;

public class ServiceErrorListener implements ExternalSystem.ErrorListener {
    public final AccountDetailsFragment owner;


    public ServiceErrorListener(AccountDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String message) {
        PressApp.instance.getDialogFactory()
                .createDialog(owner.getActivity(),
                        owner.getString(StringIds.error_dialog_title),
                        message)
                .show();
    }

    @Override
    public void onMessage(String message) {
        owner.socialAccounts = null;
        owner.loadAccountData();
    }
}
