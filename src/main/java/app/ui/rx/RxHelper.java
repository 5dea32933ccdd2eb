/*
 * Composes a non-cancelable progress dialog into a Single, Observable or Completable, whichever
 * apply is used. Each apply hooks show to the subscription and dismiss to doFinally, which runs
 * once the upstream completes, fails or is disposed. The dialog field is the only state shared
 * between show and dismiss, and it holds the dialog shown last. dismiss may be reached on any
 * thread, so it moves itself onto the main looper.
 */
package app.ui.rx;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.core.StringResourceIds;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

/**
 * Shows a progress dialog (the given message, or "processing") while the request it is composed
 * into runs; the dialog goes when the request ends, fails or is disposed.
 */
public class RxHelper<T> implements SingleTransformer<T, T>, ObservableTransformer<T, T>, CompletableTransformer {
    public final Context context;
    public final int messageId;
    ProgressDialog dialog;

    public RxHelper(Context context) {
        // With no message given, the processing string resource is used.
        this(context, StringResourceIds.dlg_processing);
    }

    public RxHelper(Context context, int messageId) {
        this.context = context;
        this.messageId = messageId;
    }

    void show() {
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getText(messageId));
        // Not cancelable, so back or a tap outside cannot hide the dialog while the request is
        // still running.
        dialog.setCancelable(false);
        dialog.show();
    }

    void dismiss() {
        // Checks isShowing and then nulls the field, so a second dismiss, or one after the window
        // has gone, does nothing.
        Runnable hide = () -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        };
        // doFinally runs on whatever thread ends the stream, such as an io scheduler thread. The
        // dialog is then touched only after posting to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hide.run();
        } else {
            new Handler(Looper.getMainLooper()).post(hide);
        }
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        return upstream.doOnSubscribe(d -> show()).doFinally(this::dismiss);
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.doOnSubscribe(d -> show()).doFinally(this::dismiss);
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        return upstream.doOnSubscribe(d -> show()).doFinally(this::dismiss);
    }
}
