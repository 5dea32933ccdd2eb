package app.settings;

import android.content.Context;

import java.io.File;

/**
 * Takes the packed log file and opens the feedback e-mail with it attached; a failure to pack
 * goes to FeedbackErrorHandler, which opens the e-mail without it.
 */
public final class FileSaveConsumer implements io.reactivex.functions.Consumer<File> {
    public final Context context;

    public FileSaveConsumer(Context context) {
        this.context = context;
    }

    @Override
    public void accept(File file) {
        FeedbackEmailSender.sendFeedbackEmail(FeedbackEmailSender.instance, file, context);
    }
}
