/*
 * Shows each Throwable it receives as an alert dialog on the given activity. The title comes from
 * the error_dialog_title string and the body is the exception message. As a Consumer, it fits an
 * Rx error callback.
 */
package app.viewcontroller;

import android.app.Activity;

import app.core.StringResourceIds;
import app.notify.DialogHelper;
import app.di.providers.PressApp;

import io.reactivex.functions.Consumer;

public final class ErrorDialogConsumer implements Consumer {
    public final Activity activity;

    public ErrorDialogConsumer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        // A non-Throwable argument fails this cast. The message may be null and is passed on as it
        // is.
        Throwable th = (Throwable) o;
        PressApp instance = PressApp.instance;
        DialogHelper dialogHelper = instance.getDialogHelper();
        Activity activity = this.activity;
        dialogHelper.createAlertDialog(activity, activity.getString(StringResourceIds.error_dialog_title), th.getMessage()).show();
    }
}
