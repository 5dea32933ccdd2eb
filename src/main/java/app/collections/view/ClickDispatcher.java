package app.collections.view;

import android.view.View;

/**
 * The collection screen's buttons: index 0 is the toolbar's close button (leaves the screen),
 * index 1 is the status view's button (asks the view model to try again).
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int index;
    public final CollectionsViewController controller;

    public ClickDispatcher(int index, CollectionsViewController controller) {
        this.index = index;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (this.index == 0) {
            this.controller.getRouter().popController(this.controller);
        } else if (this.index == 1) {
            this.controller.vm.onTryAgainPressed();
        }
    }
}
