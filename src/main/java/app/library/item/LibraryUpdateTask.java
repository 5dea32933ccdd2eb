/*
 * Cancellable named task that, when run, asks ArticleUtils to delete the given list of messages
 * from the given service.
 */
package app.library.item;

import app.article.util.ArticleUtils;
import app.notify.TaskExecutor;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

public class LibraryUpdateTask extends TaskExecutor.CancellableTask {

    public final Service service;
    public final List messages;

    public LibraryUpdateTask(MyLibraryCatalog myLibraryCatalog, String name, Service service, List messages) {
        super(name);
        this.service = service;
        this.messages = messages;
    }

    public void run() {
        try {
            // Every Throwable, errors included, is caught and its stack trace printed, so a failed
            // deletion never escapes run.
            ArticleUtils.deleteMessages(service, messages);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
