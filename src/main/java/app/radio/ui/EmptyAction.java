/*
 * Shared RxJava Action whose run does nothing, reachable only through INSTANCE.
 */
package app.radio.ui;

public final class EmptyAction implements io.reactivex.functions.Action {
    public static final EmptyAction INSTANCE = new EmptyAction();

    private EmptyAction() {
    }

    @Override
    public final void run() {
    }
}
