/*
 * On error, hides the loader's progress and hands the throwable to the loader's showError, so a
 * subclass such as SignUpErrorDialog decides how it is shown.
 */
package app.settings.password.update;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer {
    public final UserInfoLoader owner;


    public ErrorConsumer(UserInfoLoader owner) {
        this.owner = owner;
    }


    @Override
    public void accept(Object obj) throws Exception {
        Throwable t = (Throwable) obj;
        owner.view.hideProgress();
        owner.showError(t);
    }
}
