/*
 * A success consumer that ends the sign-in progress state through setSignProgress with false; it
 * does not use the service value.
 */
package app.library.seeall;

import android.view.View;

public final class ServiceReadyHandler<T> implements io.reactivex.functions.Consumer {

    public final MoreViewController controller;
    public final View signInView;
    public final View progressView;

    @Override
    public void accept(Object service) {
        // ServiceErrorHandler makes the same call, so the views end alike whichever handler runs.
        MoreViewController.setSignProgress(controller, signInView, progressView, false);
    }

    public ServiceReadyHandler(MoreViewController controller, View signInView, View progressView) {
        this.controller = controller;
        this.signInView = signInView;
        this.progressView = progressView;
    }
}
