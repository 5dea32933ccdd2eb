package app.authorization;

import io.reactivex.functions.Consumer;

/**
 * A failed provider or service load hides the progress and shows the error.
 */
public final class ProviderErrorConsumer implements Consumer<Throwable> {
    public final AuthorizationViewController fragment;

    public ProviderErrorConsumer(AuthorizationViewController authorizationViewController) {
        this.fragment = authorizationViewController;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Throwable error) {
        this.fragment.hideProgressDialog();
        String message = error.getMessage();
        if (message != null) {
            this.fragment.showErrorAlertDialog(message);
        }
    }
}
