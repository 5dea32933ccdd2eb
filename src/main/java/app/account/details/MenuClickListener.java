/*
 * Click handler that makes the HomeController's menu router handle back. It throws an
 * uninitialized-property exception when that router has not been set yet.
 */
package app.account.details;

import android.view.View;

import com.bluelinelabs.conductor.Router;

import kotlin.jvm.internal.Intrinsics;

public final class MenuClickListener implements View.OnClickListener {
    public final HomeController controller;

    @Override
    public final void onClick(View it) {
        Router router = this.controller.menuRouter;
        if (router == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuRouter");
            throw null;
        }
        router.handleBack();
    }

    public MenuClickListener(HomeController controller) {
        this.controller = controller;
    }
}
