/*
 * A stateless, do-nothing Action shared through INSTANCE, used as the completion callback when a
 * resource download run finishes.
 */
package app.resource.download;

public final class EmptyRunnable implements io.reactivex.functions.Action {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    private EmptyRunnable() {
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
    }
}
