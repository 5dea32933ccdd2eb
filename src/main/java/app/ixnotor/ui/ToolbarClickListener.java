package app.ixnotor.ui;

import android.view.View;

/**
 * Click listener of the subscriptions screen: code 0 is the toolbar's navigation icon (goes back),
 * code 1 is the status view's button (loads the subscriptions again).
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final int code;
    public final IxnoTorViewController controller;

    public ToolbarClickListener(int code, IxnoTorViewController controller) {
        this.code = code;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (this.code == 0) {
            this.controller.getRouter().handleBack();
        } else if (this.code == 1) {
            this.controller.viewModel.loadSubscriptions();
        }
    }
}
