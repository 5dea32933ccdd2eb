/*
 * Retry action for the error dialog. It calls cancelSubscription again with the failed attempt's
 * view model and subscription, so progress and the request start over.
 */
package app.ixnotor.viewmodel;

public final class RetryRunnable implements Runnable {
    public final RetryCallback retryCallback;

    public RetryRunnable(RetryCallback callback) {
        this.retryCallback = callback;
    }

    @Override
    public final void run() {
        RetryCallback callback = this.retryCallback;
        callback.viewModel.cancelSubscription(callback.subscription);
    }
}
