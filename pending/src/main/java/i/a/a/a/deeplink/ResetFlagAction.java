package i.a.a.a.deeplink;

import z0.b.e0.a;

public final class ResetFlagAction implements a {
    public static final ResetFlagAction INSTANCE = new ResetFlagAction();

    private ResetFlagAction() {
    }

    @Override
    public final void run() {
        DeepLinkHandler.jwtPending = false;
    }
}
