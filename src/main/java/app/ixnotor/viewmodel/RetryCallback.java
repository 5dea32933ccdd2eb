/*
 * Turns a failed cancellation into a retry prompt. It hides the progress dialog, chooses a message
 * from the failure, and publishes an error event. The event's positive action reruns the
 * cancellation through RetryRunnable, and its negative action carries no callback. The view model
 * and subscription are kept, so a retry repeats exactly the request that failed.
 */
package app.ixnotor.viewmodel;

import android.app.Application;

import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.article.util.ArticleUtils;
import app.ixnotor.model.IxnoTorSubscription;
import app.core.StringResourceIds;
import app.notify.ErrorAction;
import app.notify.ErrorEvent;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles a failed cancellation by publishing an error event that offers to retry it.
 */
public final class RetryCallback implements Consumer {
    public final IxnoTorVM viewModel;
    public final IxnoTorSubscription subscription;

    public RetryCallback(IxnoTorVM ixnoTorVM, IxnoTorSubscription ixnoTorSubscription) {
        this.viewModel = ixnoTorVM;
        this.subscription = ixnoTorSubscription;
    }

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        // Hidden before the error is published, so the progress dialog that cancelSubscription
        // turned on does not stay up behind the error dialog.
        this.viewModel.isProgressDialogVisible.setValue(false);
        IxnoTorVM ixnoTorVM = this.viewModel;
        Intrinsics.checkExpressionValueIsNotNull(throwable, "it");
        RetryRunnable retryRunnable = new RetryRunnable(this);
        String message;
        // A ResponseException supplies its own message, and every other failure gets the generic
        // connection-error string.
        if (throwable instanceof ResponseException) {
            message = throwable.getMessage();
        } else {
            Application application = ixnoTorVM.getApplication();
            Intrinsics.checkExpressionValueIsNotNull(application, "getApplication<Application>()");
            message = ArticleUtils.getConnectionErrorString(application);
        }
        String title = ArticleUtils.getString(ixnoTorVM, StringResourceIds.error_dialog_title);
        // When that message is null, the fixed error-contacting-server text is used, so the event
        // body is never null.
        String text = message == null ? ArticleUtils.getString(ixnoTorVM, StringResourceIds.error_contacting_server) : message;
        String retryLabel = ArticleUtils.getString(ixnoTorVM, StringResourceIds.btn_retry);
        String cancelLabel = ArticleUtils.getString(ixnoTorVM, StringResourceIds.btn_cancel);
        ErrorAction positiveAction = new ErrorAction(retryLabel, retryRunnable);
        // The cancel choice has no runnable attached, so choosing it starts no further work.
        ErrorAction negativeAction = new ErrorAction(cancelLabel, null);
        ErrorEvent errorEvent = new ErrorEvent(title, text, positiveAction, negativeAction);
        // Publishing and then clearing, once active observers have received it, makes the event
        // one-shot, so an observer attaching later does not replay an old dialog.
        ixnoTorVM.error.setValue(errorEvent);
        if (ixnoTorVM.error.hasActiveObservers()) {
            ixnoTorVM.error.setValue((ErrorEvent) null);
        }
    }
}
