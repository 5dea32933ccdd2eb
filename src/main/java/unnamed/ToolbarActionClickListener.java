/*
 * Builds and shows the More menu's screens on a MoreViewController's child router. Kinds 0 and 1
 * create a new controller each click with RETAIN_DETACH, hide its toolbar when the parent is
 * master-detail, and push it after popToRoot, so the stack ends as the root plus that one screen.
 * Kinds 2 and 4 go through the page controller. Kind 3 runs LogPacker on a background thread and
 * delivers the result to FileSaveConsumer, or an error to FeedbackErrorHandler, on the main
 * thread.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.account.details.AccountDetailsFragment;
import app.account.subscriptions.ui.MySubscriptionsViewController;
import app.notify.logging.LogPacker;
import app.library.seeall.MoreViewController;
import app.settings.FeedbackErrorHandler;
import app.settings.FileSaveConsumer;
import app.util.StringUtils;
import app.viewcontroller.DebugController;

import com.evsanor.pressreader.android.core.Service;

/**
 * Menu actions on a MoreViewController: 0 account details, 1 subscriptions, 2 section one, 3 log
 * packing, 4 debug screen. Every kind except 3 pops the child router to its root before anything else.
 */
public final class ToolbarActionClickListener implements View.OnClickListener {
    /**
     * Any value outside 0 to 4 throws a NullPointerException.
     */
    public final int kind;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                ((MoreViewController) this.target).getChildRouter().popToRoot();
                MySubscriptionsViewController mySubscriptionsViewController = new MySubscriptionsViewController(null);
                // RETAIN_DETACH keeps the controller's view while it is detached.
                mySubscriptionsViewController.setRetainViewMode(com.bluelinelabs.conductor.Controller.RetainViewMode.RETAIN_DETACH);
                // The chained assignment stores isMasterDetail in hideToolbar and in the local at
                // once.
                boolean isMasterDetail = mySubscriptionsViewController.hideToolbar = ((MoreViewController) this.target).isMasterDetail;
                Toolbar toolbar = mySubscriptionsViewController.toolbar;
                // The toolbar may not exist yet; then only hideToolbar carries the flag.
                // isMasterDetail ^ true negates it, so the toolbar shows only outside
                // master-detail.
                if (toolbar != null) {
                    androidx.core.view.ViewKt.setVisible(toolbar, isMasterDetail ^ true);
                }
                ((MoreViewController) this.target).getChildRouter().pushController(com.bluelinelabs.conductor.RouterTransaction.with(mySubscriptionsViewController));
            } else if (kind == 2) {
                ((MoreViewController) this.target).getChildRouter().popToRoot();
                // Outside master-detail, section one is also pushed. In master-detail only the popToRoot()
                // call happens.
                if (!((MoreViewController) this.target).isMasterDetail) {
                    ((MoreViewController) this.target).getPageController().pushOpenSectionOne(((MoreViewController) this.target).getChildRouter());
                }
            } else if (kind == 3) {
                // A null application context throws a NullPointerException before any log packing
                // starts.
                Context applicationContext = ((MoreViewController) this.target).getApplicationContext();
                if (applicationContext != null) {
                    // Both handlers take the application context, not the controller.
                    StringUtils.subscribeInBackground(io.reactivex.Single.fromCallable(new LogPacker())).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new FileSaveConsumer(applicationContext), new FeedbackErrorHandler(applicationContext));
                    return;
                }
                throw null;
            } else if (kind == 4) {
                ((MoreViewController) this.target).getChildRouter().popToRoot();
                ((MoreViewController) this.target).getPageController().navigateToController(((MoreViewController) this.target).getChildRouter(), DebugController.class, null);
            } else {
                throw null;
            }
        } else {
            ((MoreViewController) this.target).getChildRouter().popToRoot();
            // The selected service must be non-null; otherwise a NullPointerException is thrown
            // after the child router was already popped.
            Service selectedService = ((MoreViewController) this.target).getSelectedService();
            Bundle bundle = new Bundle();
            bundle.putLong("service_id", selectedService.serviceId);
            AccountDetailsFragment accountDetailsFragment = new AccountDetailsFragment(bundle);
            accountDetailsFragment.setRetainViewMode(com.bluelinelabs.conductor.Controller.RetainViewMode.RETAIN_DETACH);
            // The toolbar is hidden in master-detail, the same rule as kind 1.
            accountDetailsFragment.setToolbarHidden(((MoreViewController) this.target).isMasterDetail);
            ((MoreViewController) this.target).getChildRouter().pushController(com.bluelinelabs.conductor.RouterTransaction.with(accountDetailsFragment));
        }
    }

    public ToolbarActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
