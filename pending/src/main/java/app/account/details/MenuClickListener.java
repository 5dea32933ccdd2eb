package app.account.details;

import android.view.View;

import i.c.a.k;

import n0.w.c.i_2;

public final class MenuClickListener implements View.OnClickListener {
    public final HomeController controller;

    @Override
    public final void onClick(View it) {
        // With no menu router set, the click ends in an exception instead of reaching the router.
        k router = this.controller.menuRouter;
        if (router == null) {
            i_2.b("menuRouter");
            throw null;
        }
        router.g();
    }

    public MenuClickListener(HomeController controller) {
        this.controller = controller;
    }
}
