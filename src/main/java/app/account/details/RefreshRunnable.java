/*
 * Rebuilds the HomeController's accounts list without forcing default selection. It does nothing
 * while the controller is finishing or has no accounts list controller.
 */
package app.account.details;

import app.di.providers.PressApp;

public final class RefreshRunnable implements Runnable {
    public final HomeController controller;

    @Override
    public final void run() {
        if (PressApp.instance == null) {
            throw null;
        }
        if (!this.controller.isFinishing() && this.controller.accountsListController != null) {
            AccountsListController listController = this.controller.accountsListController;
            listController.reloadItems(false);
        }

    }

    public RefreshRunnable(HomeController controller) {
        this.controller = controller;
    }
}
