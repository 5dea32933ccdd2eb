package app.ui.paging;

import java.util.List;

public abstract class ExpandableList<T> extends ItemList<T> {
    public boolean expanded;

    public ExpandableList(int fixedCount, List<T> initialItems) {
        super(fixedCount, initialItems);
    }

    @Override
    public int getCount() {
        return expanded ? items.size() : fixedCount;
    }
}
