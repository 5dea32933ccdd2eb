/*
 * Base for paged data: items holds what has been loaded, getCount reports the total to show, and
 * createObservable loads more. A null initial list becomes an empty one.
 */
package app.ui.paging;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemList<T> {
    public List<T> items;
    public int fixedCount;

    public ItemList(int fixedCount, List<T> initialItems) {
        this.fixedCount = fixedCount;
        if(initialItems !=null){
            items = initialItems;
        } else {
            items = new ArrayList<>();
        }
    }

    public abstract io.reactivex.Completable createObservable();

    public int getCount() {
        return fixedCount;
    }
}
