/*
 * Handles clicks for AuthorizationViewController. Kinds 0 and 2 both cancel the controller. Kind 1
 * adds a ContainerDismissListener to the dialog router and pushes the start page for a result,
 * using a Bundle built from the controller's arguments and the controller's request code.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import app.authorization.AuthorizationViewController;
import app.authorization.ContainerDismissListener;
import app.di.providers.PressApp;
import app.article.util.ArticleUtils;

public final class TrialDialogClickListener implements View.OnClickListener {
    /**
     * 0 and 2 cancel and 1 opens the start page; any other value throws a NullPointerException.
     */
    public final int kind;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind2 = this.kind;
        if (kind2 != 0) {
            if (kind2 != 1) {
                if (kind2 != 2) {
                    throw null;
                }
                ((AuthorizationViewController) this.target).cancel();
                return;
            }
            com.bluelinelabs.conductor.Router dialogRouter = ((AuthorizationViewController) this.target).getDialogRouter();
            // With no dialog router, the bundle is still built but neither the listener nor the
            // push happens, so the click has no visible effect.
            if (dialogRouter != null) {
                ContainerDismissListener containerDismissListener = new ContainerDismissListener((AuthorizationViewController) this.target, dialogRouter);
                // addChangeListener skips an equal listener that is already added, so repeated
                // clicks add it once.
                dialogRouter.addChangeListener(containerDismissListener);
            }
            Bundle bundle = ((AuthorizationViewController) this.target).getArgs();
            // With returnToPayment set, every argument is copied; otherwise the bundle starts
            // empty and holds only the four flags. For example, with returnToPayment false and
            // arguments holding only show_skip_button=true, the bundle gets show_skip_button true
            // and the other three false.
            Bundle bundle2 = ((AuthorizationViewController) this.target).returnToPayment ? new Bundle(bundle) : new Bundle();
            // carry the flow flags over to the dialog arguments
            for (String next : ArticleUtils.listOfElements(new String[]{"navigate_to_trial_dialog", "show_skip_button", "show_onboarding_text",
                    "skip_registration_confirmation"})) {
                // A missing key reads as false, so all four flags are always written, and this
                // overwrites any copied value for that key.
                bundle2.putBoolean(next, ((AuthorizationViewController) this.target).getArgs().getBoolean(next, false));
            }
            if (dialogRouter != null) {
                PressApp pressApp = PressApp.instance;
                pressApp.appSettings.pushStartPageForResult(dialogRouter, bundle2, ((AuthorizationViewController) this.target).getRequestCode());
            }
            return;
        }
        ((AuthorizationViewController) this.target).cancel();
    }

    public TrialDialogClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
