/*
 * Runnable that, when run, calls loadPreviousPage on the given ArticleFeedAdapter to announce its
 * newest last item.
 */
package app.collections.adapter;

public final class LoadMoreRunnable implements Runnable {
    private final ArticleFeedAdapter adapter;

    public LoadMoreRunnable(ArticleFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.loadPreviousPage();
    }
}
