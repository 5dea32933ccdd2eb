package app.settings;

import android.content.Context;

public final class FeedbackErrorHandler<T> implements z0.b.e0.e {
    public final Context context;

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        // A non-null error prints its stack trace, then opens the feedback email without an
        // attachment.
        if (th != null) {
            th.printStackTrace();
            FeedbackEmailSender.sendFeedbackEmail(FeedbackEmailSender.instance, null, context);
        } else {
            n0.w.c.i_2.a("throwable");
            throw null;
        }
    }

    public FeedbackErrorHandler(Context context) {
        this.context = context;
    }
}
