/*
 * Runnable that has the given ArticleFeedAdapter announce removal of one item at the position
 * captured at construction.
 */
package app.collections.adapter;

public final class RemoveItemRunnable implements Runnable {
    private final ArticleFeedAdapter adapter;
    private final int position;

    public RemoveItemRunnable(ArticleFeedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        this.adapter.removeItemAt(this.position);
    }
}
