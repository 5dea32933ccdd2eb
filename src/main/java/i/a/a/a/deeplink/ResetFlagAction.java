/*
 * Clears DeepLinkHandler.jwtPending; loginWithJwt adds its single shared instance as the final
 * step of a token login.
 */
package i.a.a.a.deeplink;

import io.reactivex.functions.Action;

public final class ResetFlagAction implements Action {
    public static final ResetFlagAction INSTANCE = new ResetFlagAction();

    private ResetFlagAction() {
    }

    @Override
    public final void run() {
        DeepLinkHandler.jwtPending = false;
    }
}
