/*
 * Rx error handler for a bundle purchase: it hides the progress dialog, passes a null result to
 * handleStatus so the unknown-error alert appears, then calls back with a null result and the
 * Throwable.
 */
package app.notify;

import kotlin.jvm.functions.Function2;

import io.reactivex.functions.Consumer;

public final class PurchaseErrorConsumer<T> implements Consumer {
    public final Function2 callback;
    public final SubscriptionPurchaseHandler handler;

    public PurchaseErrorConsumer(SubscriptionPurchaseHandler handler, Function2 callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void accept(Object value) {
        // Only Throwables are expected; anything else fails this cast.
        Throwable error = (Throwable)value;
        handler.viewController.hideProgressDialog();
        SubscriptionPurchaseHandler.handleStatus(handler, null);
        this.callback.invoke(null, error);
    }
}
