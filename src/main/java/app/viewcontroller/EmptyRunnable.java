package app.viewcontroller;

/**
 * No-op action. It holds no state, so a single shared instance serves every caller.
 */
public final class EmptyRunnable implements io.reactivex.functions.Action {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();
    /** The news feed's name for the same instance. */
    public static final EmptyRunnable EMPTY = INSTANCE;

    @Override
    public final void run() {
    }
}
