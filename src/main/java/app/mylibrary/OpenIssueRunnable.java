/*
 * When run, wraps the stored NewspaperInfo in a new IssueRequest and passes it, with the activity
 * and the completion callback, to ArticleUtils.fetchNewspaperInfo.
 */
package app.mylibrary;

import app.core.SleepTimerActivity;
import app.article.util.ArticleUtils;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

public final class OpenIssueRunnable implements Runnable {
    public final SleepTimerActivity activity;
    public final NewspaperInfo info;
    public final Runnable onDone;

    public OpenIssueRunnable(SleepTimerActivity sleepTimerActivity, NewspaperInfo newspaperInfo, Runnable callback) {
        this.activity = sleepTimerActivity;
        this.info = newspaperInfo;
        this.onDone = callback;
    }

    @Override
    public void run() {
        ArticleUtils.fetchNewspaperInfo(this.activity, new IssueOpener.IssueRequest(this.info), this.onDone);
    }
}
