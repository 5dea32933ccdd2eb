/*
 * Shared singleton RxJava error consumer that takes any Throwable and does nothing with it, so
 * errors are dropped.
 */
package app.viewcontroller;

import io.reactivex.functions.Consumer;

public final class NoOpErrorConsumer implements Consumer {

    public static final NoOpErrorConsumer INSTANCE = new NoOpErrorConsumer();

    private NoOpErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Throwable it = (Throwable) obj;
    }
}
