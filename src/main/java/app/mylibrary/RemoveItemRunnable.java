/*
 * Removes one deleted item from the task's adapter on the UI thread and notifies the view of that
 * single removal.
 */
package app.mylibrary;

/**
 * Removes the item from the adapter's list
 *
 */
public class RemoveItemRunnable implements Runnable {
    public final ProcessItemsTask task;
    public final MyLibraryGroupItem selectedItem;

    public RemoveItemRunnable(ProcessItemsTask task, MyLibraryGroupItem selectedItem) {
        this.task = task;
        this.selectedItem = selectedItem;
    }

    @Override
    public void run() {
        // The index is looked up at run time because earlier removals shift positions; -1 means
        // the item is already gone and nothing happens.
        int index = this.task.adapter.items.indexOf(this.selectedItem);
        if (index != -1) {
            this.task.adapter.items.remove(index);
            this.task.adapter.notifyItemRemoved(index);
        }

    }
}
