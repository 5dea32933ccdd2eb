/*
 * RxJava error consumer that prints the received throwable and then opens the feedback email with
 * no attachment, using the context given at construction.
 */
package app.settings;

import android.content.Context;

public final class FeedbackErrorHandler<T> implements io.reactivex.functions.Consumer {
    public final Context context;

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        if (th != null) {
            th.printStackTrace();
            FeedbackEmailSender.sendFeedbackEmail(FeedbackEmailSender.instance, null, context);
        } else {
            // A null throwable fails the Kotlin parameter check and throws instead of sending
            // mail.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "throwable");
            throw null;
        }
    }

    public FeedbackErrorHandler(Context context) {
        this.context = context;
    }
}
