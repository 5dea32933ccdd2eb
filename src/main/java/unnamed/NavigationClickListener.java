/*
 * Routes clicks through a PublicationsRouter, acting on the Conductor Router held in item. Kind 0
 * pushes the default section, kind 1 the next section, kind 2 the SeeAllLibraryController screen
 * and kind 3 the MoreViewController screen.
 */
package unnamed;

import android.view.View;

import app.library.seeall.MoreViewController;
import app.library.seeall.SeeAllLibraryController;
import app.ui.router.PublicationsRouter;

public final class NavigationClickListener implements View.OnClickListener {
    /**
     * Must be a Conductor Router; any other type fails the cast with ClassCastException on click.
     */
    public final Object item;
    public final int kind;
    public final Object presenter;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                ((PublicationsRouter) this.presenter).pushNextSection((com.bluelinelabs.conductor.Router) this.item);
            } else if (kind == 2) {
                ((PublicationsRouter) this.presenter).navigateToController((com.bluelinelabs.conductor.Router) this.item, SeeAllLibraryController.class, null);
            } else if (kind == 3) {
                ((PublicationsRouter) this.presenter).navigateToController((com.bluelinelabs.conductor.Router) this.item, MoreViewController.class, null);
            } else {
                // Any kind outside 0 to 3 throws a NullPointerException.
                throw null;
            }
        } else {
            ((PublicationsRouter) this.presenter).pushDefaultSection((com.bluelinelabs.conductor.Router) this.item);
        }
    }

    /**
     * The arguments come as kind, presenter, item, which is not the order the fields are declared
     * in.
     */
    public NavigationClickListener(int kind, Object presenter, Object item) {
        this.kind = kind;
        this.presenter = presenter;
        this.item = item;
    }
}
