/*
 * On a reset event from the event bus, moves the view model's splash state to Authorization when
 * the user is unauthorized and configuration both requests and forces authorization.
 */
package app.main.startup;

import app.notify.events.ResetRequest;
import io.reactivex.functions.Consumer;

public final class AuthorizationEventHandler<T> implements Consumer<ResetRequest> {
    public final MainStartupViewModel viewModel;

    public AuthorizationEventHandler(MainStartupViewModel mainViewModel) {
        this.viewModel = mainViewModel;
    }

    @Override
    public final void accept(ResetRequest request) {
        if (MainStartupViewModel.isAuthorizationRequired(this.viewModel)) {
            this.viewModel.screenState.setValue(MainViewModelContract.SplashState.Authorization);
        }
    }
}
