/*
 * Empty RxJava Action; bookmarkArticle subscribes with it so completion needs no handling.
 */
package app.articles.details;

import io.reactivex.functions.Action;

public final class NoOpRunnable implements Action {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    public NoOpRunnable() {
    }

    @Override
    public final void run() {
    }
}
