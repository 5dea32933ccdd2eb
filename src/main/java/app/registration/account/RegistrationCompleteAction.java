package app.registration.account;

import io.reactivex.functions.Action;

/**
 * A registration that went through finishes the create-account screen as a success.
 */
public final class RegistrationCompleteAction implements Action {
    public final CreateAccountFragment fragment;

    public RegistrationCompleteAction(CreateAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override // io.reactivex.functions.Action
    public void run() {
        this.fragment.completeRegistration(true);
    }
}
