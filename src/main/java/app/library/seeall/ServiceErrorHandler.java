/*
 * An error consumer that ends the sign-in progress state: it calls setSignProgress with false for
 * the stored views and ignores the error.
 */
package app.library.seeall;

import android.view.View;

public final class ServiceErrorHandler<T> implements io.reactivex.functions.Consumer {

    public final MoreViewController controller;
    public final View signInView;
    public final View progressView;

    @Override
    public void accept(Object error) {
        // ServiceReadyHandler makes the same call, so the views end alike on either path.
        MoreViewController.setSignProgress(controller, signInView, progressView, false);
    }

    public ServiceErrorHandler(MoreViewController controller, View signInView, View progressView) {
        this.controller = controller;
        this.signInView = signInView;
        this.progressView = progressView;
    }
}
