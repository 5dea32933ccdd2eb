/*
 * Opens an issue when a view is clicked. The controller's page navigator pushes the issue for the
 * stored publication's name and date onto the controller's dialog router, both fetched at click
 * time.
 */
package app.account.subscriptions.ui;

import android.view.View;

import app.core.ScreenNavigator;
import app.catalog.Publication;
import com.bluelinelabs.conductor.Router;

public final class ItemClickListener implements View.OnClickListener {

    public final MySubscriptionsViewController fragment;
    public final Publication item;

    @Override
    public final void onClick(View it) {
        ScreenNavigator router = fragment.getPageController();
        Router dialogRouter = fragment.getDialogRouter();
        Publication item = this.item;
        router.pushIssueByDate(dialogRouter, item.name, item.date);
    }

    public ItemClickListener(MySubscriptionsViewController fragment, Publication item) {
        this.fragment = fragment;
        this.item = item;
    }
}
