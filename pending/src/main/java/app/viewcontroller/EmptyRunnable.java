package app.viewcontroller;

/**
 * No-op action. It holds no state, so a single shared instance serves every caller.
 */
public final class EmptyRunnable implements z0.b.e0.a {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    @Override
    public final void run() {
    }
}
