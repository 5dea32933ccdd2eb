/*
 * Click listener that treats any click on its view as a back press on the settings controller's
 * router.
 */
package app.viewcontroller;

import android.view.View;

public final class ControllerClickListener implements View.OnClickListener {
    public final SettingsViewController controller;

    public ControllerClickListener(SettingsViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.getRouter().handleBack();
    }
}
