/*
 * On completion, hides the owning loader's progress and then tells its current view that loading
 * has finished.
 */
package app.settings.password.update;

import io.reactivex.functions.Action;

public class CompleteAction implements Action {
    public final UserInfoLoader owner;


    public CompleteAction(UserInfoLoader owner) {

        this.owner = owner;
    }


    @Override
    public void run() throws Exception {
        owner.view.hideProgress();
        owner.view.onLoaded();
    }
}
